package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * The bevel and etched border styles of Swing, painted with lines as wide as the scale makes one
 * pixel: two rings, each with one colour at the top and left and one at the bottom and right.
 */
@CodeGroup("cezanne-core")
public enum BevelStyle {
	RAISED_BEVEL(2), LOWERED_BEVEL(2), RAISED_SOFT_BEVEL(3), LOWERED_SOFT_BEVEL(3), RAISED_ETCHED(2), LOWERED_ETCHED(2);
	
	/** The unscaled width of each side. */
	protected final int size;
	
	BevelStyle(final int size) {
		this.size = size;
	}
	
	/**
	 * @return the given insets, set to the scaled width of each side
	 */
	public Insets getInsets(final ScaleFactor scale, final Insets insets) {
		final int s = scale.scaleInt(size);
		insets.set(s, s, s, s);
		return insets;
	}
	
	/**
	 * Paints the border. An etched style is given its highlight as highlightInner and its shadow as
	 * shadowInner.
	 */
	public void paint(final Graphics g, final int x, final int y, final int w, final int h, final ScaleFactor scale,
			final Color highlightInner, final Color highlightOuter, final Color shadowInner, final Color shadowOuter) {
		final Color[] colors;
		switch (this) {
			case RAISED_BEVEL:
			case RAISED_SOFT_BEVEL:
				colors = new Color[] { highlightOuter, shadowOuter, highlightInner, shadowInner };
				break;
			case LOWERED_BEVEL:
			case LOWERED_SOFT_BEVEL:
				colors = new Color[] { shadowInner, highlightOuter, shadowOuter, highlightInner };
				break;
			case RAISED_ETCHED:
				colors = new Color[] { highlightInner, shadowInner, shadowInner, highlightInner };
				break;
			default:
				colors = new Color[] { shadowInner, highlightInner, highlightInner, shadowInner };
				break;
		}
		final Color old = g.getColor();
		final int line = Math.max(1, scale.scaleInt(1));
		for (int ring = 0; ring < 2; ring++) {
			final int o = ring * line;
			g.setColor(colors[2 * ring]);
			g.fillRect(x + o, y + o, w - 2 * o, line);
			g.fillRect(x + o, y + o, line, h - 2 * o);
			g.setColor(colors[2 * ring + 1]);
			g.fillRect(x + o, y + h - o - line, w - 2 * o, line);
			g.fillRect(x + w - o - line, y + o, line, h - 2 * o);
		}
		g.setColor(old);
	}
}
