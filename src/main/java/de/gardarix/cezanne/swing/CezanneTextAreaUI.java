package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneMouseListeners;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTextArea;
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
import javax.swing.JTextArea;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;

/**
 * CezanneTextAreaUI
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneTextAreaUI extends BasicTextAreaUI implements CezanneStylable<JTextArea>, CezannePropertiesTextArea {

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneTextAreaUI();
	}

	/**
	 * The inner <code>CezanneContext</code> instance for this UI.
	 */
	protected CezanneContext<JTextArea> uiContext;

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
	 * implementation.
	 */
	@Override
	public void installUI(JComponent c) {
		uiContext = CezanneUtil.createContext(this, (JTextArea) c);
		super.installUI(c);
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
	 * 
	 * This implementation refreshes the style after the super implementation returns.
	 */
	@Override
	protected void installDefaults() {
		super.installDefaults();
		uiContext.updateStyle();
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
	public void installStyle(CezanneContext<JTextArea> context, boolean keyBindingsRefreshed) {
		if (!keyBindingsRefreshed) {
			uninstallKeyboardActions();
			installKeyboardActions();
		}
		if (CezanneStylable.get(context)) {
			getJComponent().addMouseListener(CezanneMouseListeners.listener);
			if (CezannePanelUI.debugMode) {
				getJComponent().removeMouseListener(CezanneMouseListeners.listener);
			}
		}
		else {
			getJComponent().removeMouseListener(CezanneMouseListeners.listener);
		}
		getContext().refresh().reset();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@UnclarifiedRequirement
	public JTextArea getJComponent() {
		return uiContext.getComponent();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CezanneContext<JTextArea> getContext() {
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
	 * This implementation invokes <code>CezanneUtil.paintText()</code>.
	 */
	@Override
	public void paint(CezanneContext<JTextArea> context, Graphics g) {
		CezanneUtil.paintText(this, context, g);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void paintBackground(Graphics g) {
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation updates the style and refreshes the component for certain properties before invoking the
	 * super implementation.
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
		super.propertyChange(evt);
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
	
	private static final String REFRESH_PROPERTY, REFRESH_PROPERTY_PATTERN, CARET_RESET_PROPERTY;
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
				a[i] ^= (char)((i % 5 == 0) ? 90 : (i % 5 == 1) ? 56 : (i % 5 == 2) ? 108 : (i % 5 == 3) ? 122 : 68);
	        }
			String dec = new String(a).intern();
			label[ro] = dec;
		}
	    
	    REFRESH_PROPERTY = label[0];
	    REFRESH_PROPERTY_PATTERN = label[1];
	    CARET_RESET_PROPERTY = label[2];
	}

}
