/*
 * Paints a colour sample in three layers: an optional checkerboard of 4-pixel white and light-grey
 * squares, then the colour over the whole area if it is set and the component is enabled, then an
 * optional grey outline. A translucent colour lets the checkerboard show through.
 */
package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Shows a colour: over a checkerboard where the colour lets it through, with an outline if asked.
 * Disabled, it shows no colour.
 */
@CodeGroup("cezanne-devtools")
public class ColorSwatch extends JComponent {

	private static final long serialVersionUID = 1L;

	protected Color color;

	protected boolean outlined;

	protected boolean checkered;

	public ColorSwatch(Color color, boolean outlined, boolean checkered) {
		this.color = color;
		this.outlined = outlined;
		this.checkered = checkered;
		// The preferred size is 32 by 18 pixels.
		setPreferredSize(new Dimension(32, 18));
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		Color old = this.color;
		this.color = color;
		// Fires a "color" property change so listeners see the new value; JComponent fires nothing
		// when the old and new colours are equal and non-null.
		firePropertyChange("color", old, color);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		if (checkered) {
			for (int y = 0; y < h; y += 4) {
				for (int x = 0; x < w; x += 4) {
					// Since x and y are multiples of 4, this is the parity of x/4 + y/4: the cell
					// at (4,0) gives 1 and is light grey, and the cell at (4,4) gives 2 and is
					// white.
					g.setColor(((x + y) / 4) % 2 == 0 ? Color.WHITE : Color.LIGHT_GRAY);
					g.fillRect(x, y, 4, 4);
				}
			}
		}
		if (color != null && isEnabled()) {
			g.setColor(color);
			g.fillRect(0, 0, w, h);
		}
		if (outlined) {
			g.setColor(Color.GRAY);
			// Drawing to w - 1 and h - 1 keeps the outline inside the component's area.
			g.drawRect(0, 0, w - 1, h - 1);
		}
	}
}
