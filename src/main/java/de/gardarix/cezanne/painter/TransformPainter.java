/*
 * Applies the geometry held as the style's image to both the Graphics and the paint box before
 * delegating to the effect painter, then restores the earlier transform. Its hit test applies the
 * same geometry to a copy of the box and to the point before asking the effect.
 */
package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.GeometryTransform;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

@CodeGroup("cezanne-core")
public class TransformPainter extends AbstractPainter<ImageStyle> {
	private static final long serialVersionUID = 1L;
	
	public TransformPainter(final ImageStyle cfg) {
		super(cfg);
	}
	
	@Override
	public void paintContent(final CezanneContext<?> ctx, final Graphics g, int x, int y, int w, int h) {
		final Graphics2D g2d = g instanceof Graphics2D ? (Graphics2D) g : null;
		AffineTransform t = null;
		if (g2d != null) {
			// Only a Graphics2D carries a transform; with plain Graphics the effect paints in the
			// untransformed box.
			final GeometryTransform geometry = config.getImage();
			if (geometry != null) {
				t = g2d.getTransform();
				final Rectangle r = new Rectangle(x, y, w, h);
				final AffineTransform t2 = new AffineTransform();
				// apply fills t2 and may rewrite r in place; the rewritten box replaces the
				// incoming coordinates.
				geometry.apply(t2, r, null, null);
				g2d.transform(t2);
				x = r.x;
				y = r.y;
				w = r.width;
				h = r.height;
			}
		}
		final Painter2 effect = config.getEffect();
		if (effect != null) {
			effect.paint(ctx, g, x, y, w, h);
		}
		if (g2d != null && t != null) {
			// Restoring the saved transform keeps the change local to this painter.
			g2d.setTransform(t);
		}
	}
	
	@Override
	public Boolean hitTest(final CezanneContext<?> ctx, Rectangle r, int x, int y) {
		final Painter2 effect = config.getEffect();
		if (effect == null) {
			// Without an effect there is nothing to test, so the painter abstains.
			return null;
		}
		final GeometryTransform geometry = config.getImage();
		if (geometry != null) {
			// Works on a copy so the caller's rectangle is left unchanged; the point is rewritten
			// by apply as well.
			final Rectangle r2 = new Rectangle(r);
			final Point p = new Point(x, y);
			geometry.apply(null, r2, null, p);
			r = r2;
			x = p.x;
			y = p.y;
		}
		return effect.hitTest(ctx, r, x, y);
	}
}
