/*
 * Swing look-and-feel delegate that paints a JToolBar through a per-component CezanneContext and
 * takes its colors, layout, border and arrow-key focus movement from that context's style.
 * installUI creates the context before running the BasicToolBarUI install sequence, so
 * installDefaults, installListeners and installStyle can reach the toolbar through getJComponent,
 * which reads it from the context. uninstallUI runs the basic teardown first and disposes the
 * context only afterwards. The delegate also listens to property changes on its own toolbar and
 * asks the context to restyle. Both update and paint hand background painting to the refreshed
 * context.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesToolBar;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Cezanne UI delegate for {@link JToolBar JToolBars}.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneToolBarUI extends BasicToolBarUI implements CezanneUI<JToolBar>, CezannePropertiesToolBar, PropertyChangeListener {

	/**
	 * Set in installUI and cleared in uninstallUI; nearly every method dereferences it, so they
	 * work only while the delegate is installed.
	 */
	protected CezanneContext<JToolBar> context;

	/**
	 * Name of the one extra property whose change triggers a restyle in propertyChange; decoded
	 * once when the class loads.
	 */
	private final static String propertyKey = decode("");

	/**
	 * Property names are stored XOR-encoded and decoded once on class load.
	 */
	private static String decode(final String encoded) {
		// Works on a copy of the characters, XORing each with a mask chosen by its index modulo 5,
		// so the masks repeat: index 0 and index 5 use the first mask, index 7 the third; applying
		// the routine twice restores the input.
		final char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			final int mask;
			switch (i % 5) {
			case 0:
				mask = 83;
				break;
			case 1:
				mask = 36;
				break;
			case 2:
				mask = 30;
				break;
			case 3:
				mask = 1;
				break;
			default:
				mask = 63;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars).intern();
	}

	@ReflectionTarget
	public static ComponentUI createUI(final JComponent c) {
		return new CezanneToolBarUI();
	}

	@Override
	public void installUI(final JComponent c) {
		// The context must exist before super.installUI, because the basic sequence calls
		// installDefaults and installListeners, which reach the toolbar through the context.
		this.context = CezanneUtil.createContext(this, (JToolBar) c);
		super.installUI(c);
		this.context.setFocusPainted(true);
		// After the basic install, a missing or UIResource border is replaced by a CezanneBorder,
		// while a border set by the application is kept.
		this.installBorder(this.context, (JToolBar) c);
	}

	@Override
	public void uninstallUI(final JComponent c) {
		// The basic teardown calls uninstallDefaults and uninstallListeners, which still need the
		// context, so it is disposed only afterwards.
		super.uninstallUI(c);
		this.context.dispose();
		this.context = null;
	}

	@Override
	protected void installDefaults() {
		// Does not call super, so the basic UIManager-based defaults are skipped and styling comes
		// from the context.
		this.context.updateStyle();
	}

	@Override
	protected void uninstallDefaults() {

		getContext().revalidateLayout();

		// A dock layout is cleared of its components and dropped so that a later install creates a
		// fresh one.
		if (getJComponent().getLayout() instanceof ToolBarDockLayout) {
			((ToolBarDockLayout) getJComponent().getLayout()).clearComponents();

			// Set the layout to null to make sure a new one will be installed.
			getJComponent().setLayout(null);
		}

		// Any other look-and-feel supplied layout is dropped as well; a layout the application set
		// is left untouched.
		if (getJComponent().getLayout() instanceof UIResource) {
			getJComponent().setLayout(null);
		}
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		// Removal in uninstallListeners happens before the basic listeners go, the reverse of this
		// order.
		this.getJComponent().addPropertyChangeListener(this);
	}

	@Override
	protected void uninstallListeners() {
		this.getJComponent().removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	@Override
	public void installStyle(final CezanneContext<JToolBar> context, final boolean keyboardMapReset) {
		final JToolBar c = getJComponent();

		// The four inherited BasicToolBarUI color fields are filled from renderer lookups against
		// the given context.
		dockingBorderColor = FillRenderer.getColor(context);
		floatingBorderColor = ThumbRenderer.getColor(context);
		dockingColor = TrackRenderer.getColor(context);
		floatingColor = MouseListenerToggle.getColor(context);

		// Only a null or UIResource layout is replaced, so an application layout survives
		// restyling. With dock layout enabled a ToolBarDockLayout is installed unless one is
		// present, and when CezannePanelUI.FLOW_SWITCH is set it is at once replaced by a
		// ToolBarLayout; otherwise a ToolBarLayout is installed unless one is present.
		if (c.getLayout() == null || c.getLayout() instanceof UIResource) {
			if (DockLayoutEnabled.get(context).booleanValue()) {
				if (!(c.getLayout() instanceof ToolBarDockLayout)) {
					c.setLayout(new ToolBarDockLayout(this));
					if (CezannePanelUI.FLOW_SWITCH && !(c.getLayout() instanceof ToolBarLayout)) {
						c.setLayout(new ToolBarLayout(c));
					}
				}
			} else if ( !(c.getLayout() instanceof ToolBarLayout)) {
				c.setLayout(new ToolBarLayout(c));
			}
		}

		// Unless the caller has already reset the keyboard map, the keyboard actions are
		// reinstalled so the bindings match the new style.
		if ( !keyboardMapReset) {
			uninstallKeyboardActions();
			installKeyboardActions();
		}

		this.installBorder(context, c);
	}

	protected void installBorder(final CezanneContext<JToolBar> context, final JToolBar c) {
		final Border border = c.getBorder();
		// A null or UIResource border counts as replaceable; any other border belongs to the
		// application and stays.
		if (border == null || border instanceof UIResource) {
			c.setBorder(new CezanneBorder(context));
		}
	}

	/**
	 * These three overrides are empty, so BasicToolBarUI does not change the borders of the
	 * toolbar's children when rollover handling runs.
	 */
	@Override
	protected void setBorderToNormal(final Component c) {
	}

	@Override
	protected void setBorderToRollover(final Component c) {
	}

	@Override
	protected void setBorderToNonRollover(final Component c) {
	}

	/**
	 * In a left-to-right toolbar WEST steps -1 and EAST +1, and right-to-left swaps them; NORTH
	 * and SOUTH step -1 and +1; any other direction does nothing, and when
	 * CezannePanelUI.FLOW_SWITCH is set no focus moves.
	 */
	@Override
	protected void navigateFocusedComp(final int direction) {

		final boolean flowSwitch = CezannePanelUI.FLOW_SWITCH;

		final boolean leftToRight = this.getJComponent().getComponentOrientation().isLeftToRight();
		final int step;

		switch (direction) {
		case BasicToolBarUI.WEST:
			step = (leftToRight ? -1 : 1);
			break;
		case BasicToolBarUI.EAST:
			step = (leftToRight ? 1 : -1);
			break;
		case BasicToolBarUI.NORTH:
			step = -1;
			break;
		case BasicToolBarUI.SOUTH:
			step = 1;
			break;
		default:
			return;
		}

		if (flowSwitch) {
			return;
		}

		final int count = getJComponent().getComponentCount();
		int current = step + this.focusedCompIndex;

		// Starting one step past focusedCompIndex, the scan focuses the first child that is
		// focusable, sized, visible and enabled. Example: index 2, EAST, left-to-right, child 3
		// hidden: child 3 is skipped and child 4 gets focus. If no child qualifies before either
		// end, focus stays where it was.
		while (current >= 0 && current < count) {
			final Component compat = getJComponent().getComponentAtIndex(current);
			if (compat != null && compat.isFocusable() && compat.getWidth() > 0 && compat.getHeight() > 0
					&& compat.isVisible() && compat.isEnabled()) {
				compat.requestFocus();
				if ( !flowSwitch) {
					return;
				}
			}
			current = current + step;

			if (flowSwitch) {
				break;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@UnclarifiedRequirement
	@Override
	public JToolBar getJComponent() {
		return this.context.getComponent();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CezanneContext<JToolBar> getContext() {
		return this.context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CezanneDirection getRegionDirection() {
		// Any orientation other than HORIZONTAL maps to the vertical direction.
		return getJComponent().getOrientation() == JToolBar.HORIZONTAL ? CezanneDirection.HORIZONTAL
				: CezanneDirection.VERTICAL;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(final Graphics g, final JComponent c) {
		// update does not call paint, so the background is painted once here with the first flag
		// true; paint passes false.
		getContext().refresh().paintBackground(g, true, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void paint(final Graphics g, final JComponent c) {

		getContext().refresh().paintBackground(g, false, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void paint(final CezanneContext<JToolBar> context, final Graphics g) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// A style-related change restyles and returns; otherwise only the property named by
		// propertyKey triggers a restyle.
		if (CezanneUtil.isStyleChange(evt, this.context)) {
			context.updateStyle();
			return;
		}

		if (propertyKey.equals(evt.getPropertyName())) {
			this.context.updateStyle();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isRollover() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean contains(final JComponent c, final int x, final int y) {
		// Hit testing follows the context's shape rather than the plain component bounds.
		return getContext().isPointInside(x, y);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

}
