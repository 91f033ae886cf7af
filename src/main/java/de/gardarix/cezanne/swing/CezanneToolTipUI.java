/*
 * Swing look-and-feel delegate for JToolTip that paints the tip background through a
 * CezanneContext, draws the text either as an HTML View or as plain text, and lets a
 * ToolTipPainter add a shadow and decoration. installUI creates the context and painter before the
 * basic install sequence, then installs the painter and registers the delegate with the
 * CezanneService singleton. uninstallUI undoes this after the basic teardown and disposes the
 * context last. Property changes restyle the tip and, for some names, rebuild its HTML renderer.
 * Both the text rectangle and the preferred size set aside horizontal room for the painter's
 * shadow.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneService;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.properties.CezannePropertiesToolTip;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicToolTipUI;
import javax.swing.text.View;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneToolTipUI extends BasicToolTipUI implements CezanneUI<JToolTip>,
		CezannePropertiesToolTip, PropertyChangeListener {

	protected CezanneContext<JToolTip> context;
	/**
	 * Created in installUI before super.installUI and cleared in uninstallUI; painting, sizing and
	 * property handling all use it.
	 */
	protected ToolTipPainter tipPainter;

	/**
	 * Index 0 is the client property key read back as the tip's HTML View; changes to the names at
	 * indexes 1 to 3 rebuild that View.
	 */
	private final static String[] propertyKeys = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	/**
	 * Property names are stored XOR-encoded and decoded once on class load.
	 */
	private static String decode(final String encoded) {
		// Same cyclic XOR as the toolbar delegate but with its own five masks, so names encoded
		// for one class do not decode correctly in the other.
		final char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			final int mask;
			switch (i % 5) {
			case 0:
				mask = 87;
				break;
			case 1:
				mask = 53;
				break;
			case 2:
				mask = 94;
				break;
			case 3:
				mask = 77;
				break;
			default:
				mask = 9;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars).intern();
	}

	@ReflectionTarget
	public static ComponentUI createUI(final JComponent c) {

		return new CezanneToolTipUI();
	}

	@Override
	public void installUI(final JComponent c) {

		// The context and painter must exist before super.installUI, since the basic sequence
		// calls installDefaults and installListeners, which use the context.
		this.context = CezanneUtil.createContext(this, (JToolTip) c);
		this.tipPainter = new ToolTipPainter(this);

		super.installUI(c);

		this.tipPainter.install();
		// This registration is paired with the unregister call in uninstallUI.
		CezanneService.getInstance().register(this);
	}

	@Override
	public void uninstallUI(final JComponent c) {

		// The basic teardown runs first while the context still exists; the painter and the
		// service registration are released next, and the context is disposed last.
		super.uninstallUI(c);

		this.tipPainter.uninstall();
		this.tipPainter = null;
		CezanneService.getInstance().unregister(this);
		this.context.dispose();
		this.context = null;
	}

	@Override
	protected void installDefaults(final JComponent c) {

		// Does not call super, so the basic defaults are skipped and styling comes from the
		// context.
		this.context.updateStyle();
	}

	@Override
	protected void uninstallDefaults(final JComponent c) {

		getContext().revalidateLayout();
	}

	@Override
	protected void installListeners(final JComponent c) {

		// Does not call super, so only this delegate is added as a listener.
		this.getJComponent().addPropertyChangeListener(this);
	}

	@Override
	protected void uninstallListeners(final JComponent c) {

		this.getJComponent().removePropertyChangeListener(this);
	}

	@Override
	public void installStyle(final CezanneContext<JToolTip> context,
			final boolean keyboardReset) {

		// There is nothing to do.
	}

	@UnclarifiedRequirement
	@Override
	public JToolTip getJComponent() {

		return this.context.getComponent();
	}

	@Override
	public CezanneContext<JToolTip> getContext() {

		return this.context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getRegionState() {

		// A tip whose owning component is disabled reports state 1 whatever the general state; a
		// tip without an owner falls through to the general state.
		final JComponent mainComponent = getJComponent().getComponent();
		if (mainComponent != null && !mainComponent.isEnabled()) {
			return 1;
		}
		return CezanneState.getComponentState(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CezanneDirection getRegionDirection() {

		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(final Graphics g, final JComponent c) {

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
	public void paint(final CezanneContext<JToolTip> context, final Graphics g) {
		paintTip(context, g);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {

		// Unlike the toolbar delegate, a style change does not return early: the painter is told
		// about it and the same event is still checked against the name list.
		if (CezanneUtil.isStyleChange(evt, this.context)) {
			context.updateStyle();
			tipPainter.styleChanged();
		}

		final String propertyName = evt.getPropertyName();
		if (propertyKeys[3].equals(propertyName) || propertyKeys[2].equals(propertyName)
				|| propertyKeys[1].equals(propertyName)) {
			// Rebuilds the HTML View client property from the current tip text, so later painting
			// and sizing see the new content.
			BasicHTML.updateRenderer(getJComponent(), getJComponent().getTipText());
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

		return getContext().isPointInside(x, y);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCustomStyleBindingValue() {

		return null;
	}

	/**
	 * The text box is the area inside the insets minus the shadow width. Example: size 120x30,
	 * insets 4 on every side, shadow 5 gives x 4, y 4, width 107, height 22; right-to-left moves
	 * it to x 120 - 107 - 4 = 9.
	 */
	protected void paintTip(final CezanneContext<JToolTip> context, final Graphics g) {

		final JToolTip tip = getJComponent();
		final int shadowSize = tipPainter.getShadowSize();
		final Dimension size = tip.getSize();
		final Insets insets = tip.getInsets();
		final Rectangle tipRectangle = new Rectangle(insets.left, insets.top, size.width
				- (insets.left + insets.right) - shadowSize, size.height
				- (insets.top + insets.bottom));

		if ( ! Util.isLeftToRight(tip)) {
			tipRectangle.x = tip.getWidth() - tipRectangle.width - insets.right;
		}

		// With an HTML View present, the View paints itself and its baseline goes to the
		// decoration; unless CezannePanelUI.FLOW_SWITCH is set the method ends there, otherwise
		// plain text is drawn as well.
		final View v = (View) tip.getClientProperty(propertyKeys[0]);
		int textY = -1;
		if (v != null) {
			v.paint(g, tipRectangle);
			textY = BasicHTML.getHTMLBaseline(v, tipRectangle.width, tipRectangle.height);
			if ( !CezannePanelUI.FLOW_SWITCH) {
				tipPainter.paintDecoration(g, size, insets, tipRectangle, textY);
				return;
			}
		}

		// Plain text is drawn from the top-left inset in the context's foreground color and font,
		// and the font ascent serves as the decoration baseline.
		g.setColor(context.getColor(ColorUsage.FOREGROUND));

		g.setFont(context.getFont());
		context.getGraphicsUtils().paintPlainText(context, g, tip.getTipText(), insets.left, insets.top,
				-1);
		textY = context.getFontMetrics().getAscent();
		tipPainter.paintDecoration(g, size, insets, tipRectangle, textY);
	}

	@Override
	public Dimension getPreferredSize(final JComponent c) {

		// Works on the refreshed context, as the paint methods do.
		final CezanneContext context = getContext().refresh();
		final JToolTip tip = getJComponent();
		final Insets insets = tip.getInsets();

		// Starts from the insets alone, so a null tip text yields only the insets plus the shadow
		// width. Plain text adds its string width and one line height; an HTML View adds its
		// preferred spans cut to int. Example: insets 4 all round, width 60, height 16, shadow 5
		// gives 73 by 24.
		final Dimension prefSize = new Dimension(insets.left + insets.right, insets.top
				+ insets.bottom);

		final String text = tip.getTipText();

		if (text != null) {
			final View v = (View) tip.getClientProperty(propertyKeys[0]);
			if (v == null) {
				final FontMetrics fm = context.getFontMetrics();

				prefSize.width += context.getGraphicsUtils().getStringWidth(tip, fm, text);
				prefSize.height += fm.getHeight();
			} else {
				prefSize.width += (int) v.getPreferredSpan(View.X_AXIS);
				prefSize.height += (int) v.getPreferredSpan(View.Y_AXIS);
			}
		}

		// The shadow is added to the width only, matching the width taken from the text rectangle
		// in paintTip.
		prefSize.width += tipPainter.getShadowSize();

		return prefSize;
	}
}
