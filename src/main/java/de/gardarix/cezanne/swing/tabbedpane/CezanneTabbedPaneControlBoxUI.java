/*
 * Provides the look-and-feel delegate for a tabbed pane's control box, which holds two arrow
 * buttons that scroll the tab strip. installUI sets up a stack layout built from style values and
 * then points the arrows to match the tab placement, while the install and uninstall hooks add and
 * remove the buttons. installStyle caches direction, gap and the two arrow-visibility flags, then
 * lays out and reinstalls the layout. An arrow click goes through ArrowListener to the owning
 * tabbed pane UI's tab scroller, and a matching property change re-aims the arrows.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.CezanneBaseUI;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.CezanneArrowButton;
import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneControlBox;
import de.gardarix.cezanne.util.CezanneStackLayout;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneTabbedPaneControlBoxUI extends CezanneBaseUI<CezanneTabbedPaneControlBox> implements
		CezannePropertiesTabbedPaneControlBox, PropertyChangeListener {
	
	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneTabbedPaneControlBoxUI();
	}
	
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		installLayout();
		updateArrowDirections();
	}
	
	@Override
	public void uninstallUI(JComponent c) {
		uninstallLayout();
		super.uninstallUI(c);
	}

	protected void installLayout() {
		JComponent c = getJComponent();
		
		// A layout set by client code is kept; only a missing layout or a UIResource one is
		// replaced, which lets installStyle call this again to apply changed style values.
		if(c.getLayout() == null || c.getLayout() instanceof UIResource) {
			CezanneContext context = getContext();
			CezanneDirection oriValue = orientation.get(context);
			int gapValue = layoutGap.get(context);
			CezanneDirection dirValue = stackDirection.get(context);
			boolean ifEmptyValue = collapseIfEmpty.get(context);
			// The first argument is true only when the orientation style is HORIZONTAL.
			c.setLayout(new CezanneStackLayout(oriValue == CezanneDirection.HORIZONTAL, gapValue, dirValue, ifEmptyValue));
		}
	}

	protected void uninstallLayout() {
		JComponent c = getJComponent();
		// Same UIResource rule as installLayout, so a client-supplied layout survives uninstall.
		if(c.getLayout() instanceof UIResource) {
			c.setLayout(null);
		}
	}
	
	@Override
	protected void onInstallHook() {
		addArrowButtons();
	}

	@Override
	protected void onUninstallHook() {
		removeArrowButtons();
	}
	
	@Override
	protected void addListeners() {
		super.addListeners();
		JComponent c = getJComponent();
		c.addPropertyChangeListener(this);
		c.addMouseListener(mouseHandler);
		c.addMouseMotionListener(mouseHandler);
	}

	@Override
	protected void removeListeners() {
		JComponent c = getJComponent();
		// Teardown mirrors addListeners, with this class's listeners removed before the superclass
		// removes its own.
		c.removePropertyChangeListener(this);
		c.removeMouseListener(mouseHandler);
		c.removeMouseMotionListener(mouseHandler);
		super.removeListeners();
	}

	@Override
	public void installStyle(CezanneContext<CezanneTabbedPaneControlBox> context, boolean reinstall) {
		super.installStyle(context, reinstall);
		direction = directionStyle.get(context);
		gap = gapStyle.get(context);
		showFirstArrow = showFirstArrowStyle.get(context);
		showSecondArrow = showSecondArrowStyle.get(context);
		// The component is laid out, then the layout is rebuilt from the fresh style values unless
		// client code supplied its own.
		context.getComponent().doLayout();
		installLayout();
	}

	@Override
	public CezanneDirection getRegionDirection() {
		// The direction comes from the tabbed pane UI this box belongs to, and is null while the
		// box has none.
		CezanneTabbedPaneUI ui = getJComponent().getTabbedPaneUI();
		if(ui == null) {
			return null;
		}
		return ui.getRegionDirection();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// Compared by reference with the first lookup string; on a match the arrows are re-aimed.
		if(lookupStrings[0] == evt.getPropertyName()) {
			updateArrowDirections();
		}
	}

	/**
	 * A single adapter instance is shared by all instances of this UI and is added and removed by
	 * that same reference.
	 */
	protected static MouseInputAdapter mouseHandler = new MouseInputAdapter() {
		
	};
	
	
	public CezanneTabbedPaneControlBoxUI() {
		super();
	}
	
	protected CezanneDirection direction;

	protected int gap;
	
	protected CezanneArrowButton firstArrow;
	/**
	 * A style flag: setArrowsVisible shows the first arrow only when this flag and the requested
	 * visibility are both true.
	 */
	protected boolean showFirstArrow;
	
	protected CezanneArrowButton secondArrow;
	protected boolean showSecondArrow;	

	protected ArrowListener arrowListener;
	
	public CezanneDirection getDirection() {
		return direction;
	}
	
	public int getGap() {
		return gap;
	}
	
	/**
	 * Returns false before the buttons exist; otherwise true when at least one arrow is both
	 * visible and enabled.
	 */
	public boolean isArrowAvailable() {
		return (firstArrow != null && firstArrow.isVisible() && firstArrow.isEnabled()) ||
			(secondArrow != null && secondArrow.isVisible() && secondArrow.isEnabled());
	}
	
	/**
	 * For example, with visible true and showSecondArrow false, only the first arrow can appear,
	 * while visible false hides both whatever the styles say.
	 */
	public void setArrowsVisible(boolean visible) {
		if(firstArrow != null) {
			firstArrow.setVisible(visible && showFirstArrow);			
		}
		if(secondArrow != null) {
			secondArrow.setVisible(visible && showSecondArrow);			
		}
	}

	public void setFirstArrowEnabled(boolean enabled) {
		if(firstArrow != null) {
			firstArrow.setEnabled(enabled);
		}
	}

	public void setSecondArrowEnabled(boolean enabled) {
		if(secondArrow != null) {
			secondArrow.setEnabled(enabled);
		}
	}

	/**
	 * The second arrow is added before the first, so it comes earlier in the child order the
	 * layout arranges. Both arrows share one listener, which tells them apart by event source.
	 */
	protected void addArrowButtons() {
		arrowListener = new ArrowListener(this);

		secondArrow = createArrowButton();
		secondArrow.addActionListener(arrowListener);
		getJComponent().add(secondArrow);

		firstArrow = createArrowButton();
		firstArrow.addActionListener(arrowListener);
		getJComponent().add(firstArrow);
	}

	/**
	 * Each button is detached from the component and the listener, then nulled so that the null
	 * checks in the other methods treat the box as having no arrows.
	 */
	protected void removeArrowButtons() {
		if(firstArrow != null) {
			getJComponent().remove(firstArrow);
			firstArrow.removeActionListener(arrowListener);
			firstArrow = null;
		}
		if(secondArrow != null) {
			getJComponent().remove(secondArrow);
			secondArrow.removeActionListener(arrowListener);
			secondArrow = null;
		}
		arrowListener = null;
	}
	
	/**
	 * Each button starts hidden, pointing WEST and sized to its preferred size;
	 * updateArrowDirections and setArrowsVisible set its real direction and visibility afterwards.
	 */
	protected CezanneArrowButton createArrowButton() {
		CezanneArrowButton button = new CezanneArrowButton(CezanneDirection.WEST);
		button.setName(lookupStrings[1]); 
		button.setSize(button.getPreferredSize());
		button.setVisible(false);
		return button;
	}
	
	protected static class ArrowListener 
		implements ActionListener
	{
		protected CezanneTabbedPaneControlBoxUI owner;
		
		protected ArrowListener(CezanneTabbedPaneControlBoxUI owner) {
			this.owner = owner;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// A click is ignored while the box is not attached to a tabbed pane UI.
			CezanneTabbedPaneUI tabbedControls = owner.getJComponent().getTabbedPaneUI();
			if(tabbedControls == null) {
				return;
			}
			
			JTabbedPane pane = tabbedControls.getJComponent();
			ActionMap map = pane.getActionMap();
			if(map == null) {
				return;
			}
			// The first arrow scrolls forward; any other source, that is the second arrow, scrolls
			// backward.
			if(e.getSource() == owner.firstArrow) {
				tabbedControls.getTabScroller().scrollForward();
			
			} else {
				tabbedControls.getTabScroller().scrollBackward();
			}
		}
	}

	/**
	 * Both arrows must exist before this is called, because they are used here without null
	 * checks.
	 */
	public void updateArrowDirections() {
		CezanneTabbedPaneUI ui = getJComponent().tabbedPaneUI;
		if(ui == null) {
			return;
		}
		JTabbedPane tabs = ui.getJComponent();
		switch(tabs.getTabPlacement()) {
		// With a vertical tab strip, the first arrow points SOUTH and the second points NORTH.
		case JTabbedPane.LEFT:
		case JTabbedPane.RIGHT:
		{
			firstArrow.setDirection(CezanneDirection.SOUTH);
			secondArrow.setDirection(CezanneDirection.NORTH);
			break;
		}
		case JTabbedPane.TOP:
		case JTabbedPane.BOTTOM:
		default:
		{
			// In left-to-right order the first arrow points EAST and the second WEST;
			// right-to-left swaps them.
			boolean leftToRight = Util.isLeftToRight(getJComponent());
			firstArrow.setDirection(leftToRight ? CezanneDirection.EAST : CezanneDirection.WEST);
			secondArrow.setDirection(leftToRight ? CezanneDirection.WEST : CezanneDirection.EAST);
			break;
		}
		}
	}

	/**
	 * Holds two names: the first is matched against property change names, and the second is given
	 * to each arrow button through setName.
	 */
	private static final String[] lookupStrings;

	// decodes the lookup strings by xor-ing each character with a rotating key
	static {
		// The outer loop runs twice: the pass with state -1 fills slot 0 and restarts with state
		// 0, and the second pass fills slot 1 and exits.
		String[] strings = new String[2];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int next = -1;
		decode: while (true) {
			int state = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length == 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char c = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 4;
							break;
						case 1:
							key = 95;
							break;
						case 2:
							key = 23;
							break;
						case 3:
							key = 54;
							break;
						default:
							key = 15;
							break;
						}
						work[at] = (char) (c ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= pos) {
					// Each result is interned, giving one shared String instance per text, which
					// the reference comparison in propertyChange depends on.
					String decoded = new String(buffer).intern();
					switch (state) {
					case 0:
						target[index] = decoded;
						break decode;
					default:
						target[index] = decoded;
						target = strings;
						index = 1;
						encoded = "";
						next = 0;
						continue decode;
					}
				}
				phase = 0;
			}
		}
		lookupStrings = strings;
	}}
