/*
 * Wraps any Border, reports its insets multiplied by the factor from a ScaleFactorProvider, and
 * paints it by drawing the original border into a scaled, clipped copy of the graphics.
 * getBorderInsets delegates to computeInsets with the current scale. paintBorder derives one
 * uniform ratio from the scaled and original insets, and falls back to plain painting when no
 * scaling applies.
 */
package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Wraps an arbitrary border and paints it scaled.
 */
@CodeGroup("cezanne-core")
public class ScaledBorder extends AbstractBorder implements ScalableBorder {

	private static final long serialVersionUID = 1L;

	protected Border wrapped;
	protected ScaleFactorProvider scaler;

	public ScaledBorder(Border border) {
		setBorder(border);
		scaler = ScaleFactorProvider.create(this);
	}

	@Override
	public Border getBorder() {
		return wrapped;
	}

	public void setBorder(Border wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		return computeInsets(c, insets, scaler.getScale(this, c));
	}

	/**
	 * Fills the caller's insets from the wrapped border, then scales each side with scaleInt; an
	 * unscaled factor returns the wrapped insets unchanged.
	 */
	protected Insets computeInsets(Component c, Insets insets, ScaleFactor scale) {
		// use insets version if possible - wrapped.getBorderInsets(c)
		// potentially allocates a new object
		if (wrapped instanceof AbstractBorder) {
			insets = ((AbstractBorder) wrapped).getBorderInsets(c, insets);
		} else {
			Insets i = wrapped.getBorderInsets(c);
			insets.set(i.top, i.left, i.bottom, i.right);
		}

		if (scale.isScaled()) {
			insets.top = scale.scaleInt(insets.top);
			insets.left = scale.scaleInt(insets.left);
			insets.bottom = scale.scaleInt(insets.bottom);
			insets.right = scale.scaleInt(insets.right);
		}

		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return wrapped.isBorderOpaque();
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Graphics2D g2 = null;

		ScaleFactor scale = scaler.getScale(this, c);
		// Scaling happens only when the factor is scaled and a Graphics2D copy can be made;
		// otherwise the wrapped border paints with the original coordinates and graphics.
		if (scale.isScaled() && g instanceof Graphics2D) {
			Graphics created = g.create(x, y, w, h);
			if (created instanceof Graphics2D) {
				// the created graphics starts at x, y
				x = 0;
				y = 0;
				g2 = (Graphics2D) created;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				    RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
				    RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
				g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

				Insets insets = wrapped.getBorderInsets(c);
				Insets sins = scale.scaleInsets(insets);

				// The ratio is the largest scaled-to-original inset over all sides, e.g. top 2→3
				// and left 1→2 give 1.5 and 2, so r is 2.
				float r = maxRatio(0, sins.top, insets.top);
				r = maxRatio(r, sins.left, insets.left);
				r = maxRatio(r, sins.bottom, insets.bottom);
				r = maxRatio(r, sins.right, insets.right);

				// The clip is the frame formed by the scaled insets, keeping the scaled drawing
				// out of the content area; with w 100, h 40 and all sides 3, the strips are 100x3
				// at top and bottom and 3x34 on each side.
				Area clip = new Area();
				clip.add(new Area(new Rectangle(0, 0, w, sins.top)));
				clip.add(new Area(new Rectangle(0, h - sins.bottom, w, sins.bottom)));
				clip.add(new Area(new Rectangle(0, sins.top, sins.left, h - sins.top - sins.bottom)));
				clip.add(new Area(new Rectangle(w - sins.right, sins.top, sins.right,
				    h - sins.top - sins.bottom)));

				g2.clip(clip);
				g2.scale(r, r);

				// Converts the size back to unscaled units with rounding: w 100 at r 2 becomes 50,
				// which the scaled graphics stretches back to 100 pixels.
				w = (int) (w / r + 0.5f);
				h = (int) (h / r + 0.5f);

				g2.setStroke(new ScaledStroke(g2.getStroke()));

				g = g2;
			}
		}

		wrapped.paintBorder(c, g, x, y, w, h);

		// Only a graphics made here is disposed; the caller's g is left alone.
		if (g2 != null) {
			// new object from g.create()
			g2.dispose();
		}
	}

	/**
	 * Skips sides where either value is zero or negative, so no division by zero occurs.
	 */
	protected float maxRatio(float current, float s, float o) {
		if (s > 0 && o > 0) {
			return Math.max(current, s / o);
		}
		return current;
	}
}
