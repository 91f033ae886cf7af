package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.properties.CezannePropertiesLabel;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * A concrete UI and delegate for all looks of a(n) JLabel component.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneLabelUI extends BasicLabelUI implements CezanneUI<JLabel>, CezannePropertiesLabel {

	/** context of this UI */
	protected CezanneContext<JLabel> context;

	/** encoded string constant, decoded once on class initialization */
	private final static String styleKey = decode("");

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 98;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * @see javax.swing.plaf.basic.BasicLabelUI#createUI(JComponent)
	 */
	@SuppressWarnings("boxing")
	@ReflectionTarget
	public static ComponentUI createUI(final JComponent c) {
		return new CezanneLabelUI();
	}

	/**
	 * @see javax.swing.plaf.basic.BasicLabelUI#installUI(JComponent)
	 */
	@Override
	public void installUI(final JComponent c) {
		installContext((JLabel) c);
		super.installUI(c);
	}

	/**
	 * installs the context of this LabelUI.
	 * 
	 * @param label label this UI is attached to
	 */
	@PrivateAPI
	protected void installContext(final JLabel label) {
		this.context = CezanneUtil.createContext(this, label);
	}

	/**
	 * @see javax.swing.plaf.basic.BasicLabelUI#uninstallUI(JComponent)
	 */
	@Override
	public void uninstallUI(final JComponent c) {
		super.uninstallUI(c);

		this.context.removeStyles(this.context.getComponent(), CezanneLabelUI.styleKey);
		this.context.dispose();
		this.context = null;
	}

	/**
	 * Installs the default values into the component.
	 * 
	 * @see javax.swing.plaf.basic.BasicLabelUI#installDefaults(JLabel)
	 */
	@Override
	protected void installDefaults(final JLabel c) {
		this.context.updateStyle();
	}

	/**
	 * Uninstalls default values from the component.
	 * 
	 * @see BasicLabelUI#uninstallDefaults(JLabel)
	 */
	@Override
	protected void uninstallDefaults(final JLabel c) {
		getContext().revalidateLayout();
	}

	/**
	 * @see de.gardarix.cezanne.CezanneUI#installStyle(de.gardarix.cezanne.CezanneContext,
	 *      boolean)
	 */
	@Override
	public void installStyle(final CezanneContext<JLabel> newCtx, final boolean styleChanged) {
		final JLabel l = getJComponent();
		if ((l.getFont() == null || l.getFont() instanceof UIResource) && newCtx.getFont() != null) {
			l.setFont(new FontUIResource(newCtx.getFont()));
		}

		Integer c_horizontalAlignment = horizontalAlignments.get(newCtx);
		if (c_horizontalAlignment != null) {
			l.setHorizontalAlignment(c_horizontalAlignment.intValue());
		}
		Integer c_verticalAlignment = verticalAlignments.get(newCtx);
		if (c_verticalAlignment != null) {
			l.setVerticalAlignment(c_verticalAlignment.intValue());
		}
		Integer c_horizontalTextPosition = horizontalTextPositions.get(newCtx);
		if (c_horizontalTextPosition != null) {
			l.setHorizontalTextPosition(c_horizontalTextPosition.intValue());
		}
		Integer c_verticalTextPosition = verticalTextPositions.get(newCtx);
		if (c_verticalTextPosition != null) {
			l.setVerticalTextPosition(c_verticalTextPosition.intValue());
		}
		Integer c_iconTextGap = iconTextGaps.get(newCtx);
		if (c_iconTextGap != null) {
			l.setIconTextGap(c_iconTextGap.intValue());
		}

		if (styleChanged) {
			this.context.applyStyles(l, CezanneLabelUI.styleKey);
		}
	}

	/*
	 * Simple interface methods
	 */

	/**
	 * @see de.gardarix.cezanne.CezanneUI#getJComponent()
	 */
	@Override
	@UnclarifiedRequirement
	public JLabel getJComponent() {
		return this.context.getComponent();
	}

	/**
	 * @see de.gardarix.cezanne.CezanneUI#getContext()
	 */
	@Override
	public CezanneContext<JLabel> getContext() {
		return this.context;
	}

	/**
	 * @see de.gardarix.cezanne.CezanneUI#getRegionState()
	 */
	@Override
	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	/**
	 * @see de.gardarix.cezanne.CezanneUI#getRegionDirection()
	 */
	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}

	/** @see javax.swing.plaf.ComponentUI#update(Graphics, JComponent) */
	@Override
	public void update(final Graphics g, final JComponent c) {
		getContext().refresh().paintBackground(g, true, false);
	}

	/** @see javax.swing.plaf.ComponentUI#paint(Graphics, JComponent) */
	@Override
	public void paint(final Graphics g, final JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	/** @see de.gardarix.cezanne.CezanneUI#paint(CezanneContext, Graphics) */
	@Override
	public void paint(final CezanneContext<JLabel> context, final Graphics g) {
		final JLabel label = getJComponent();
		final Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();

		g.setColor(context.getColor(ColorUsage.FOREGROUND));
		g.setFont(context.getFont());
		context.getGraphicsUtils().paintTextAndIcon(context, g, label.getText(), icon, label.getHorizontalAlignment(), label.getVerticalAlignment(),
				label.getHorizontalTextPosition(), label.getVerticalTextPosition(), label.getIconTextGap(), label.getDisplayedMnemonicIndex(), 0, 0);
	}

	/*
	 * others
	 */
	/**
	 * Propagates context changes.
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		if (CezanneUtil.isStyleChange(evt, this.context)) {
			this.context.updateStyle();
		}

		super.propertyChange(evt);
	}

	/** see {@link CezanneUI#isRollover()} */
	@Override
	public boolean isRollover() {
		return false;
	}

	/**
	 * @see de.gardarix.cezanne.CezanneUI#contains(JComponent, int, int)
	 */
	@Override
	public boolean contains(final JComponent c, final int x, final int y) {
		return getContext().isPointInside(x, y);
	}

	/** see {@link CezanneUI#getCustomStyleBindingValue()} */
	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	@Override
	protected String layoutCL(final JLabel label, final FontMetrics fontMetrics, final String text, final Icon icon, final Rectangle viewR,
			final Rectangle iconR, final Rectangle textR) {

		final CezanneContext ctx = getContext();

		return ctx.getGraphicsUtils().layoutText(ctx, fontMetrics, text, icon, label.getHorizontalAlignment(), label.getVerticalAlignment(),
				label.getHorizontalTextPosition(), label.getVerticalTextPosition(), viewR, iconR, textR, label.getIconTextGap());

	}

	/**
	 * Returns the preferred size of the label, computed from its text, icon and layout properties.
	 * 
	 * @param c JComponent whose preferred size is desired
	 * @return the preferred size
	 */
	@Override
	public Dimension getPreferredSize(final JComponent c) {
		final JLabel label = getJComponent();
		final Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();

		final CezanneContext ctx = getContext();
		return ctx.getGraphicsUtils().getPreferredSize(ctx, ctx.getFontMetrics(), label.getText(), icon, label.getHorizontalAlignment(),
				label.getVerticalAlignment(), label.getHorizontalTextPosition(), label.getVerticalTextPosition(), label.getIconTextGap());
	}

	/**
	 * Returns the minimum size of the label, computed from its text, icon and layout properties.
	 * 
	 * @param c JComponent whose minimum size is desired
	 * @return the minimum size
	 */
	@Override
	public Dimension getMinimumSize(final JComponent c) {
		final JLabel label = getJComponent();
		final Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();

		final CezanneContext ctx = getContext();
		return ctx.getGraphicsUtils().getMinimumSize(ctx, ctx.getFontMetrics(), label.getText(), icon, label.getHorizontalAlignment(),
				label.getVerticalAlignment(), label.getHorizontalTextPosition(), label.getVerticalTextPosition(), label.getIconTextGap());
	}

	/**
	 * Returns the maximum size of the label, computed from its text, icon and layout properties.
	 * 
	 * @param c JComponent whose maximum size is desired
	 * @return the maximum size
	 */
	@Override
	public Dimension getMaximumSize(final JComponent c) {
		final JLabel label = getJComponent();
		final Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();

		final CezanneContext ctx = getContext();
		return ctx.getGraphicsUtils().getMaximumSize(ctx, ctx.getFontMetrics(), label.getText(), icon, label.getHorizontalAlignment(),
				label.getVerticalAlignment(), label.getHorizontalTextPosition(), label.getVerticalTextPosition(), label.getIconTextGap());
	}

}
