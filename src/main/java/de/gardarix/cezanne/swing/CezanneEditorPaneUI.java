/*
 * Acts as the Swing text delegate for a JEditorPane, routing style, painting and hit testing
 * through a CezanneContext that lives from installUI to uninstallUI. The basic text background is
 * suppressed: update paints through the context, and the context paint callback draws text with
 * CezanneUtil.paintText. Property changes re-apply style and, for certain keys, reset the context
 * before the base handler runs; one of those keys also moves the caret to the start. Each style
 * install adds or removes a shared rollover mouse listener, and installListeners adds a
 * per-install focus handler.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneMouseListeners;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesEditorPane;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneStylable;
import de.gardarix.cezanne.util.CezanneStylable;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;
import javax.swing.text.Caret;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneEditorPaneUI extends BasicEditorPaneUI implements CezanneStylable<JEditorPane>, CezannePropertiesEditorPane {


	/* ********************************** Creation ******************************************* */
	
	/**
	 * Creates a new instance of CezanneEditorPaneUI for the specified JComponent.
	 * 
	 * @param c the component
	 */
	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		// Each component gets its own instance, because the delegate holds per-component context,
		// focus handler and rollover state.
		return new CezanneEditorPaneUI();
	}
	
	/* ********************************** Basics ****************************************** */

	
	/**
	 * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
	 */
	@Override
	public void installUI(JComponent p) {
		// The context is created before super.installUI, whose installDefaults and
		// installListeners reach the component through it; it is reset once the base install is
		// done.
		context = CezanneUtil.createContext(this, (JEditorPane) p);
		super.installUI(p);
		getContext().refresh().reset();
	}

	@Override
	public void uninstallUI(JComponent p) {
		// The base uninstall runs first so that its hooks still reach the component through the
		// context.
		super.uninstallUI(p);
		context.dispose();
		context = null;
	}

	@Override
	protected void installDefaults() {
		// The base text defaults go in first, then the context style is applied over them.
		super.installDefaults();

		context.updateStyle();
		
		// The client property is set to this class's own marker only when it is absent or still
		// holds the class's own false marker; any other value set on the pane is left alone.
		Object prop = getJComponent().getClientProperty(lookupKeys[0]);
		if (prop == null || prop == booleanFalse) {
			getJComponent().putClientProperty(lookupKeys[0], booleanTrue);
		}
	}

	@Override
	protected void uninstallDefaults() {
		
		// The property is reset only if it still holds this class's marker instance, compared by
		// identity.
		if (getJComponent().getClientProperty(lookupKeys[0]) == booleanTrue) {
			getJComponent().putClientProperty(lookupKeys[0], Boolean.FALSE);
		}
		
		getContext().revalidateLayout();
		super.uninstallDefaults();
	}
	
	
	@Override
	protected void installListeners() {
		super.installListeners();
		// A new handler is made per install and kept so that uninstallListeners removes the same
		// instance.
		focusListener = new TextComponentFocusHandler(getJComponent());
		getJComponent().addFocusListener(focusListener);
	}
	
	@Override
	protected void uninstallListeners() {
		// The rollover listener is removed unconditionally, because installStyle may have added
		// it; removing an absent listener does nothing in AWT.
		getJComponent().removeMouseListener(CezanneMouseListeners.ROLLOVER_LISTENER);
		getJComponent().removeFocusListener(focusListener);
		focusListener = null;
		super.uninstallListeners();
	}

	@Override
	public void installStyle(CezanneContext<JEditorPane> context, boolean added) {
		
		if (!added) {
			uninstallKeyboardActions();
			installKeyboardActions();
		}
		
		// The rollover listener follows ROLLOVER_ENABLED each time a style is installed; with
		// CONTROL_FLAG set it is removed again right after being added.
		if (ROLLOVER_ENABLED.get(context).booleanValue()) {
			getJComponent().addMouseListener(CezanneMouseListeners.ROLLOVER_LISTENER);
			if (CezannePanelUI.CONTROL_FLAG) {
				getJComponent().removeMouseListener(CezanneMouseListeners.ROLLOVER_LISTENER);
			}
		} else {
			getJComponent().removeMouseListener(CezanneMouseListeners.ROLLOVER_LISTENER);
		}
		
		getContext().refresh().reset();
		
	}
	
	/**
	 * Built with the constructor so they are distinct objects from Boolean.TRUE and Boolean.FALSE,
	 * which lets the == checks tell this class's markers apart from values set elsewhere.
	 */
	protected static final Boolean booleanTrue = new Boolean(true);
	protected static final Boolean booleanFalse = new Boolean(false);
	
	/**
	 * Null outside the installed span.
	 */
	protected TextComponentFocusHandler focusListener;
	
	@Override
	@UnclarifiedRequirement
	public JEditorPane getJComponent() {
		return context.getComponent();
	}
	
	@Override
	public CezanneContext<JEditorPane> getContext() {
		return context;
	}
	
	protected CezanneContext<JEditorPane> context;

	@Override
	public int getRegionState() {
		// A non-editable pane has 0x40 OR-ed into the base state; for example, a base state of
		// 0x02 becomes 0x42.
		int state = CezanneState.getComponentState(this);
		if (!getJComponent().isEditable()) {
			state |= 0x40;
		}
		return state;
	}
	
	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}

	
		
	/* ******************************* Paint *********************************** */

	/**
	 * @see javax.swing.plaf.ComponentUI#update(java.awt.Graphics, javax.swing.JComponent)
	 */
	@Override
	public void update(Graphics g, JComponent c) {
		// paint component...
		getContext().refresh().paintBackground(g, true, false);
	}

	/**
	 * @see javax.swing.plaf.basic.BasicTextUI#paintBackground(java.awt.Graphics)
	 */
	@Override
	protected void paintBackground(Graphics g) {
		// do nothing!
	}





	/**
	 * Text is drawn by CezanneUtil.paintText with this delegate and the given context.
	 */
	@Override
	public void paint(CezanneContext<JEditorPane> context, Graphics g) {
		
		CezanneUtil.paintText(this, context, g);
	
	}

	
	/* ******************************* Listener *********************************************** */
	
	@Override
	protected void propertyChange(PropertyChangeEvent e) {
		
		if (CezanneUtil.isStyleChange(e, context)) {
			context.updateStyle();
		}
		
		String propertyName = e.getPropertyName();
		boolean reset = false;
		// For this key, the caret is collapsed to offset 0 (setDot, then moveDot to the same
		// offset), which also clears any selection.
		if (lookupKeys[2].equals(propertyName)) {
			reset = true;
			Caret caret = getJComponent().getCaret();
			if (caret != null) {
				caret.setDot(0);
				caret.moveDot(0);
			}
		}
		if (lookupKeys[1].equals(propertyName)) {
			reset = true;
		}
		// A third key that also marks a reset.
		if (CezanneStrings.isEqual(propertyName, lookupKeys[3])) {
			reset = true;
		}
		
		// The context is reset once, however many keys matched, and before the base handler sees
		// the event.
		if (reset) {
			getContext().refresh().reset();
		}
			
		super.propertyChange(e);
	}
	
	@Override
	public boolean isRollover() {
		return rollover;
	}
	
	@Override
	public void setRollover(boolean newRollover) {
		// Repaints only on an actual change of the value.
		if (newRollover == rollover) {
			return;
		}
		rollover = newRollover;
		getJComponent().repaint();
	}
	
	protected boolean rollover;
	
	/**
	 * Checks if the point is inside the component.
	 * 
	 * @see javax.swing.plaf.ComponentUI#contains(javax.swing.JComponent, int, int)
	 */
	@Override
	public boolean contains(JComponent c, int x, int y) {
		// Hit testing is answered by the context, not by the default bounds check.
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}
	
	// ************************* Moving regions *********************************************
	
	
	/**
	 * Creates the Cezanne caret.
	 */
	@Override
	protected Caret createCaret() {
		// BasicTextUI.installUI sets this caret when the pane has none or holds a UIResource
		// caret.
		return new CezanneCaret();
	}

	/**
	 * Bounds and points are returned exactly as given.
	 */
	@Override
	public Rectangle adjustRegionBounds(CezanneCaret cc, Rectangle b) {
		return b;
	}
	
	@Override
	public Point adjustRegionPoint(CezanneCaret cc, Point b) {
		return b;
	}



	/* ******************************* Default *********************************************** */
	
	private static final String lookupKeys[] = new String[] { /* 0 */ decode(""),
		/* 1 */ decode(""),
		/* 2 */ decode(""),
		/* 3 */ decode(""),
	};

	/**
	 * Uses the same position-modulo-5 XOR scheme as the desktop delegate, with a different key
	 * set; the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 38;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}
