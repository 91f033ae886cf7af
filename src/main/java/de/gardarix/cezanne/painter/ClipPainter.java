/*
 * Paints the style's effect painter clipped to the shape that the brush builds for the paint box,
 * then restores the previous clip. Its hit test combines a point-in-shape check with the effect's
 * own answer.
 */
package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

@CodeGroup("cezanne-core")
public class ClipPainter extends AbstractPainter<BrushStyle> {
	private static final long serialVersionUID = 1L;
	
	public ClipPainter(final BrushStyle cfg) {
		super(cfg);
	}
	
	@Override
	public void paintContent(final CezanneContext<?> ctx, final Graphics g, final int x, final int y, final int w, final int h) {
		final Shape s = config.getBrush().createShape(ctx, new Rectangle(x, y, w, h));
		// The old clip is saved so the narrowing stays local to this call; it is put back after
		// the effect paints.
		final Shape old = g.getClip();
		if (g instanceof Graphics2D) {
			Graphics2D g2d = (Graphics2D) g;
			// Graphics2D can intersect with the exact shape. Plain Graphics only clips to
			// rectangles, so the else branch falls back to the shape's bounding box.
			g2d.clip(s);
			if (cloneCount != 0) {
				final Rectangle r = s.getBounds();
				g.clipRect(r.x, r.y, r.width, r.height);
			}
		} else {
			final Rectangle r = s.getBounds();
			g.clipRect(r.x, r.y, r.width, r.height);
		}
		if (config.getEffect() != null) {
			config.getEffect().paint(ctx, g, x, y, w, h);
		}
		g.setClip(old);
	}
	
	@Override
	public Boolean hitTest(final CezanneContext<?> ctx, final Rectangle r, final int x, final int y) {
		Boolean result = super.hitTest(ctx, r, x, y);
		// A point outside the brush shape yields FALSE, and the effect is never consulted.
		if (result == Boolean.FALSE) {
			return result;
		}
		if (config.getEffect() == null) {
			return result;
		}
		// A non-null effect answer overrides the shape test. For example, inside the shape (TRUE)
		// but the effect says FALSE gives FALSE. An effect answer of null keeps the earlier
		// result.
		final Boolean result2 = config.getEffect().hitTest(ctx, r, x, y);
		if (result2 != null) {
			result = result2;
		}
		return result;
	}
	
	@Override
	protected boolean hitTestOwn(final CezanneContext<?> ctx, final Rectangle r, final int x, final int y) {
		final Shape shape = config.getBrush().createShape(ctx, r);
		return shape.contains(x, y);
	}
}
