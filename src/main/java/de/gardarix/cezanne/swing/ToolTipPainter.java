package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesToolTip;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Paints the decoration of a tool tip: a shadow along its right edge, as wide as the style's shadow
 * size, which the tool tip keeps free of text.
 */
@CodeGroup("cezanne-core")
public class ToolTipPainter {

	protected CezanneToolTipUI ui;
	protected int shadowSize;

	public ToolTipPainter(CezanneToolTipUI ui) {
		this.ui = ui;
	}

	public void install() {
		styleChanged();
	}

	public void uninstall() {
		shadowSize = 0;
	}

	/** Reads the shadow size of the current style. */
	public void styleChanged() {
		shadowSize = CezannePropertiesToolTip.SHADOW_SIZE.get(ui.getContext()).intValue();
	}

	public int getShadowSize() {
		return shadowSize;
	}

	/**
	 * Paints the shadow beside the tip rectangle, fading outwards.
	 *
	 * @param textY the baseline of the text, or -1
	 */
	public void paintDecoration(Graphics g, Dimension size, Insets insets, Rectangle tipRectangle, int textY) {
		int x = size.width - shadowSize;
		for (int i = 0; i < shadowSize; i++) {
			g.setColor(new Color(0, 0, 0, 64 * (shadowSize - i) / shadowSize));
			g.drawLine(x + i, insets.top + i + 1, x + i, size.height - insets.bottom - 1);
		}
	}
}
