package de.gardarix.cezanne;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

/**
 * Measures, lays out and paints the text and icon of a region, with the text rendering of its
 * component.
 */
public class CezanneGraphicsUtils implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The graphics utilities of a context whose style names none. */
	public static final CezanneGraphicsUtils DEFAULT = new CezanneGraphicsUtils();

	public FontMetrics getFontMetrics(JComponent c, Font font) {
		return c.getFontMetrics(font);
	}

	public int getFontHeight(FontMetrics fm) {
		return fm.getHeight();
	}

	/**
	 * @return the width of the text as the component renders it
	 */
	public int getStringWidth(JComponent c, FontMetrics fm, String text) {
		return text == null ? 0 : Math.round(BasicGraphicsUtils.getStringWidth(c, fm, text));
	}





	/**
	 * Paints a line of text in the graphics' color and font, its top left corner at (x, y),
	 * underlining the mnemonic character (none for -1).
	 */
	/**
	 * Draws a line in the current color; the key names the kind of line.
	 */
	public void drawLine(CezanneContext<?> context, Object paintKey, Graphics g, int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public void paintPlainText(CezanneContext<?> context, Graphics g, String text, int x, int y, int mnemonicIndex) {
		if (text == null || text.isEmpty()) {
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		if (g instanceof Graphics2D) {
			BasicGraphicsUtils.drawStringUnderlineCharAt(context.getComponent(), (Graphics2D) g, text, mnemonicIndex, x, y + fm.getAscent());
		} else {
			BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, x, y + fm.getAscent());
		}
	}

	/**
	 * Paints a line of text at the top left corner of the bounds.
	 *
	 * @see #paintPlainText(CezanneContext, Graphics, String, int, int, int)
	 */
	public void paintPlainText(CezanneContext<?> context, Graphics g, String text, Rectangle bounds, int mnemonicIndex) {
		paintPlainText(context, g, text, bounds.x, bounds.y, mnemonicIndex);
	}

	/**
	 * Lays out text and icon within viewR (see
	 * {@link SwingUtilities#layoutCompoundLabel(JComponent, FontMetrics, String, Icon, int, int, int, int, Rectangle, Rectangle, Rectangle, int)}).
	 *
	 * @return the text, clipped with "..." where it does not fit
	 */
	public String layoutText(CezanneContext<?> context, FontMetrics fm, String text, Icon icon, int horizontalAlignment,
			int verticalAlignment, int horizontalTextPosition, int verticalTextPosition, Rectangle viewR, Rectangle iconR,
			Rectangle textR, int iconTextGap) {
		return SwingUtilities.layoutCompoundLabel(context.getComponent(), fm, text, icon, verticalAlignment, horizontalAlignment,
				verticalTextPosition, horizontalTextPosition, viewR, iconR, textR, iconTextGap);
	}

	/**
	 * Paints text and icon laid out within the component's insets, the text in the graphics'
	 * color and font, moved by the offsets.
	 */
	public void paintTextAndIcon(CezanneContext<?> context, Graphics g, String text, Icon icon, int horizontalAlignment,
			int verticalAlignment, int horizontalTextPosition, int verticalTextPosition, int iconTextGap, int mnemonicIndex,
			int textOffsetX, int textOffsetY) {
		JComponent c = context.getComponent();
		Insets insets = c.getInsets();
		Rectangle viewR = new Rectangle(insets.left, insets.top, c.getWidth() - insets.left - insets.right,
				c.getHeight() - insets.top - insets.bottom);
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		FontMetrics fm = g.getFontMetrics();
		String clipped = layoutText(context, fm, text, icon, horizontalAlignment, verticalAlignment, horizontalTextPosition,
				verticalTextPosition, viewR, iconR, textR, iconTextGap);
		if (icon != null) {
			icon.paintIcon(c, g, iconR.x, iconR.y);
		}
		View v = (View) c.getClientProperty(BasicHTML.propertyKey);
		if (v != null) {
			textR.translate(textOffsetX, textOffsetY);
			v.paint(g, textR);
		} else {
			paintPlainText(context, g, clipped, textR.x + textOffsetX, textR.y + textOffsetY, mnemonicIndex);
		}
	}

	/**
	 * @return the size of text and icon laid out, with the component's insets
	 */
	public Dimension getPreferredSize(CezanneContext<?> context, FontMetrics fm, String text, Icon icon, int horizontalAlignment,
			int verticalAlignment, int horizontalTextPosition, int verticalTextPosition, int iconTextGap) {
		Rectangle viewR = new Rectangle(0, 0, Short.MAX_VALUE, Short.MAX_VALUE);
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		layoutText(context, fm, text, icon, horizontalAlignment, verticalAlignment, horizontalTextPosition, verticalTextPosition,
				viewR, iconR, textR, iconTextGap);
		Rectangle bounds = icon == null ? textR : text == null || text.isEmpty() ? iconR : iconR.union(textR);
		Insets insets = context.getComponent().getInsets();
		return new Dimension(bounds.width + insets.left + insets.right, bounds.height + insets.top + insets.bottom);
	}

	/** @see #getPreferredSize(CezanneContext, FontMetrics, String, Icon, int, int, int, int, int) */
	public Dimension getMinimumSize(CezanneContext<?> context, FontMetrics fm, String text, Icon icon, int horizontalAlignment,
			int verticalAlignment, int horizontalTextPosition, int verticalTextPosition, int iconTextGap) {
		return getPreferredSize(context, fm, text, icon, horizontalAlignment, verticalAlignment, horizontalTextPosition,
				verticalTextPosition, iconTextGap);
	}

	/** @see #getPreferredSize(CezanneContext, FontMetrics, String, Icon, int, int, int, int, int) */
	public Dimension getMaximumSize(CezanneContext<?> context, FontMetrics fm, String text, Icon icon, int horizontalAlignment,
			int verticalAlignment, int horizontalTextPosition, int verticalTextPosition, int iconTextGap) {
		return getPreferredSize(context, fm, text, icon, horizontalAlignment, verticalAlignment, horizontalTextPosition,
				verticalTextPosition, iconTextGap);
	}
}
