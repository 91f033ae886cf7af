package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneMouseListeners;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTextField;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneStylable;
import de.gardarix.cezanne.util.CezanneStylable;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.Caret;

/**
 * CezanneTextFieldUI
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneTextFieldUI extends BasicTextFieldUI implements CezanneStylable<JTextField>, CezannePropertiesTextField {

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneTextFieldUI();
	}

	/**
	 * The inner <code>CezanneContext</code> instance for this UI.
	 */
	protected CezanneContext<JTextField> uiContext;

	/**
	 * The focus listener.
	 */
	protected TextComponentFocusHandler focusHandler;

	/**
	 * Flag indicating whether the mouse is over this component.
	 */
	protected boolean rollover;

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation creates a <code>CezanneContext</code> for the component before calling the super
	 * implementation and refreshes the style afterwards.
	 */
	@Override
	public void installUI(JComponent c) {
		uiContext = CezanneUtil.createContext(this, (JTextField) c);
		super.installUI(c);
		uiContext.updateStyle();
		getContext().refresh().reset();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation disposes the <code>CezanneContext</code> created with the {@link #installUI(JComponent)}
	 * after calling the super implementation.
	 */
	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		uiContext.dispose();
		uiContext = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void installDefaults() {
		super.installDefaults();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation notifies the context before calling the super implementation.
	 */
	@Override
	protected void uninstallDefaults() {
		getContext().revalidateLayout();
		super.uninstallDefaults();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation refreshes the component appropriately.
	 */
	@Override
	public void installStyle(CezanneContext<JTextField> context, boolean keyBindingsRefreshed) {
		final boolean doBackup = CezannePanelUI.debugMode;

		if (!keyBindingsRefreshed) {
			uninstallKeyboardActions();
			installKeyboardActions();
		}

		if (CezanneStylable.get(context)) {
			getJComponent().addMouseListener(CezanneMouseListeners.listener);
			if (doBackup) {
				getJComponent().removeMouseListener(CezanneMouseListeners.listener);
			}
		} else {
			getJComponent().removeMouseListener(CezanneMouseListeners.listener);
		}
		getContext().refresh().reset();

		Container parent = getComponent().getParent();
		if (parent != null) {
			if (parent instanceof JComponent) {
				((JComponent) parent).revalidate();
				if (!doBackup) {
					return;
				}
			}
			parent.invalidate();
			parent.validate();
			parent.repaint();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@UnclarifiedRequirement
	public JTextField getJComponent() {
		return uiContext.getComponent();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CezanneContext<JTextField> getContext() {
		return uiContext;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getRegionState() {
		int regionState = CezanneState.getComponentState(this);
		if (!getJComponent().isEditable()) {
			regionState |= 0x40;
		}
		return regionState;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation always returns <code>null</code>.
	 */
	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation paints the background through the context's refresh.
	 */
	@Override
	public void update(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, true, false);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation invokes the super implementation on a copy of the graphics.
	 */
	@Override
	public void paint(CezanneContext<JTextField> context, Graphics g) {
		context.setRollover(false);
		Graphics graphics = g.create();
		try {
			super.paint(graphics, context.getComponent());
		} finally {
			graphics.dispose();
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation updates the style and refreshes the component for certain properties.
	 */
	@Override
	protected void propertyChange(PropertyChangeEvent evt) {
		final boolean doBackup = CezannePanelUI.debugMode;

		if (CezanneUtil.isStyleChange(evt, uiContext)) {
			uiContext.updateStyle();
		}

		String name = evt.getPropertyName();
		boolean require = false;
		check: {
			if (CARET_RESET_PROPERTY.equals(name)) {
				require = true;
				Caret caret = getJComponent().getCaret();
				if (caret != null) {
					caret.setDot(0);
					caret.moveDot(0);
				}
				if (!doBackup) {
					break check;
				}
			}
			if (REFRESH_PROPERTY.equals(name)) {
				require = true;
				if (!doBackup) {
					break check;
				}
			}
			if (CezanneStrings.matches(name, REFRESH_PROPERTY_PATTERN)) {
				require = true;
			}
		}
		if (require) {
			getContext().refresh().reset();
		}
	}

	/**
	 * @return the rollover
	 */
	@Override
	public boolean isRollover() {
		return rollover;
	}

	/**
	 * @param rollover
	 *            the rollover to set
	 */
	@Override
	public void setRollover(boolean rollover) {
		if (rollover == this.rollover) {
			return;
		}
		this.rollover = rollover;
		getJComponent().repaint();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean contains(JComponent c, int x, int y) {
		return getContext().isPointInside(x, y);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation always returns <code>null</code> .
	 */
	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void installListeners() {
		super.installListeners();
		focusHandler = new TextComponentFocusHandler(getJComponent());
		getJComponent().addFocusListener(focusHandler);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void uninstallListeners() {
		getJComponent().removeMouseListener(CezanneMouseListeners.listener);
		getJComponent().removeFocusListener(focusHandler);
		focusHandler = null;
		super.uninstallListeners();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation always does nothing.
	 */
	@Override
	protected void paintBackground(Graphics g) {
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation invokes the super implementation and adds the custom caret width.
	 */
	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension preferredSize = super.getPreferredSize(c);
		addCaretWidth(preferredSize);
		return preferredSize;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation invokes the super implementation and adds the custom caret width.
	 */
	@Override
	public Dimension getMinimumSize(JComponent c) {
		Dimension minimumSize = super.getMinimumSize(c);
		addCaretWidth(minimumSize);
		return minimumSize;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation invokes the super implementation and adds the custom caret width.
	 */
	@Override
	public Dimension getMaximumSize(JComponent c) {
		Dimension maximumSize = super.getMaximumSize(c);
		addCaretWidth(maximumSize);
		return maximumSize;
	}

	/**
	 * Adds caret width.
	 * 
	 * @param d
	 *            Dimension in pixels.
	 */
	protected void addCaretWidth(Dimension d) {
		int caretWidth = 1;
		if (getJComponent() != null) {
			Caret caret = getJComponent().getCaret();
			if (caret instanceof CezanneCaret) {
				caretWidth = ((CezanneCaret) caret).getCaretWidth();
			}
		}
		d.width = Math.max(d.width, d.width + caretWidth);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation always returns the input parameter <code>bounds</code>.
	 */
	/**
	 * Creates the Cezanne caret.
	 */
	@Override
	protected Caret createCaret() {
		return new CezanneCaret();
	}

	@Override
	public Rectangle adjustRegionBounds(CezanneCaret caret, Rectangle bounds) {
		return bounds;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation always returns the input parameter <code>pos</code>.
	 */
	@Override
	public Point adjustRegionPoint(CezanneCaret caret, Point pos) {
		return pos;
	}

	private static final String[] label;
	
	private static final String CARET_RESET_PROPERTY, REFRESH_PROPERTY, REFRESH_PROPERTY_PATTERN;
	static {
		label = new String[3];
	    int[] ra = { 2, 1, 0 };
		String[] enc = {"",
"",
""
		};
	    for (int ai = 0; ai < ra.length; ai++) {
			int ro = ra[ai];
			String s = enc[ro];
			char[] a = s.toCharArray();
			for (int i = 0, l = a.length; i < l; i++) {
				a[i] ^= (char)((i % 5 == 0) ? 41 : (i % 5 == 1) ? 87 : (i % 5 == 2) ? 72 : (i % 5 == 3) ? 107 : 108);
	        }
			String dec = new String(a).intern();
			label[ro] = dec;
		}
	    
	    CARET_RESET_PROPERTY = label[0];
	    REFRESH_PROPERTY = label[1];
	    REFRESH_PROPERTY_PATTERN = label[2];
	}

}
