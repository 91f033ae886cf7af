/*
 * Fills a rectangle from a FillPainterConfig. computeBounds first shrinks the paint box by insets
 * chosen by the insets mode and then by the config's fill insets. The fill mode then picks a solid
 * fill, using the subclass's fillColor, or a gradient between the primary and secondary colors.
 * bounds and insets are per-instance scratch objects reused on every call, so one instance must
 * not paint from two threads at once. Both fields are transient and rebuilt by initName, which
 * runs in the constructor, after clone and after deserialization.
 */
package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.GradientRenderer;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

@CodeGroup("cezanne-core")
public abstract class FillPainter extends AbstractPainter<FillPainterConfig> {
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * The object returned by computeBounds. It is overwritten on the next call, so callers must
	 * not keep it.
	 */
	protected transient Rectangle	bounds;
	protected transient Insets		insets;
	
	public FillPainter(final FillPainterConfig config) {
		super(config);
	}
	
	/**
	 * Default deserialization leaves the transient fields null; initName recreates them (and
	 * resets name).
	 */
	private void readObject(final ObjectInputStream ois) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();
		initName();
	}
	
	@Override
	protected void initName() {
		super.initName();
		// Fresh objects here also mean a clone stops sharing scratch state with the painter it was
		// copied from.
		bounds = new Rectangle();
		insets = new Insets(0, 0, 0, 0);
	}
	
	protected abstract Color fillColor(CezanneContext<?> ctx);
	
	@Override
	public void paintContent(final CezanneContext<?> ctx, final Graphics g, final int x, final int y, final int w, final int h) {
		final int count = cloneCount;
		final Rectangle a = computeBounds(ctx, x, y, w, h);
		// A box with no area, for example width 10 minus insets of 6 on both sides, draws nothing.
		if (a.isEmpty()) {
			return;
		}
		// Each mode paints once; a fill mode not listed draws nothing.
		switch (config.getFillMode()) {
			case SOLID: {
				fillSolid(ctx, g, a);
			}
				if (count == 0) {
					break;
				}
				// FALL THROUGH
			case HORIZONTAL_GRADIENT:
				paintHorizontal(ctx, g, a);
				if (count == 0) {
					break;
				}
				// FALL THROUGH
			case VERTICAL_GRADIENT:
				paintVertical(ctx, g, a);
				break;
			default:
				break;
		}
	}
	
	/** Computes the paint area in place, shrunk by the insets selected by the insets mode. */
	protected Rectangle computeBounds(final CezanneContext<?> ctx, final int x, final int y, final int w, final int h) {
		// REGION uses the box as given. INSETS subtracts the component's insets.
		// INSETS_WITHOUT_MARGIN subtracts the border insets plus margin from adjustInsets. The
		// config's fill insets are subtracted in every mode.
		final int count = cloneCount;
		bounds.x = x;
		bounds.y = y;
		bounds.width = w;
		bounds.height = h;
		final FillPainterConfig.InsetsMode mode = getMode();
		switch (mode) {
			case REGION:
				if (count == 0) {
					break;
				}
				// FALL THROUGH
			case INSETS: {
				// A ready context supplies the insets; otherwise they come straight from the Swing
				// component.
				insets = ctx.isReady() ? ctx.getInsets(null) : ctx.getComponent().getInsets();
				Util.subtractInsets(bounds, insets);
				if (count == 0) {
					break;
				}
			}
				// FALL THROUGH
			case INSETS_WITHOUT_MARGIN: {
				// The scratch insets object is offered for reuse, and the returned object replaces
				// it.
				insets = adjustInsets(ctx, insets);
				Util.subtractInsets(bounds, insets);
			}
				break;
			default:
				break;
		}
		
		Util.subtractInsets(bounds, config.getFillInsets());
		return bounds;
	}
	
	protected FillPainterConfig.InsetsMode getMode() {
		final FillPainterConfig.InsetsMode mode = config.getInsetsMode();
		// A missing mode means REGION, so only the fill insets shrink the box.
		return mode == null ? FillPainterConfig.InsetsMode.REGION : mode;
	}
	
	/** Computes the border insets of the component plus its margins, reusing the given object where possible. */
	protected Insets adjustInsets(final CezanneContext<?> ctx, Insets insets) {
		final int count = cloneCount;
		final JComponent c = ctx.getComponent();
		// if it's one of ours, we handle all the adjust by us
		final Border b = c.getBorder();
		if (b instanceof CezanneBorder) {
			// A CezanneBorder supplies the full result, and the margin step below is skipped for
			// it.
			return ((CezanneBorder) b).getContextInsets(insets);
		}
		
		border: {
			// Use provided insets for context insets
			if (b instanceof AbstractBorder) {
				if (insets == null) {
					insets = new Insets(0, 0, 0, 0);
				}
				// The two-argument form fills the passed object instead of allocating.
				insets = ((AbstractBorder) b).getBorderInsets(c, insets);
				if (count == 0) {
					break border;
				}
			}
			// or directly supplied by the border
			if (b != null) {
				// The one-argument form supplies its own Insets object, so the passed object is
				// not reused.
				insets = b.getBorderInsets(c);
				if (count == 0) {
					break border;
				}
			}
			// no border? zero insets are sufficient
			if (insets == null) {
				insets = new Insets(0, 0, 0, 0);
				if (count != 0) {
					insets.set(0, 0, 0, 0);
				}
			}
			// otherwise zero out the given insets
			else {
				// Zeroed because the reused object may still hold values from an earlier call.
				insets.set(0, 0, 0, 0);
			}
		}
		// add the component's margins
		final Insets margins = CezanneBorder.getMargin2(c);
		if (margins != null) {
			Util.addInsets(insets, margins);
		}
		return insets;
	}
	
	protected void fillSolid(final CezanneContext<?> ctx, final Graphics g, final Rectangle a) {
		// The original color is restored so later painting on the same Graphics is unaffected.
		final Color orig = g.getColor();
		g.setColor(fillColor(ctx));
		g.fillRect(a.x, a.y, a.width, a.height);
		g.setColor(orig);
	}
	
	protected void paintHorizontal(final CezanneContext<?> ctx, final Graphics g, final Rectangle a) {
		GradientRenderer.INSTANCE.paintGradient(ctx.getComponent(), ctx.getImageUtil(), g, a, config.getPrimaryColor(ctx),
				config.getSecondaryColor(ctx));
	}
	
	protected void paintVertical(final CezanneContext<?> ctx, final Graphics g, final Rectangle a) {
		GradientRenderer.INSTANCE.paintGradientReversed(ctx.getComponent(), ctx.getImageUtil(), g, a,
				config.getPrimaryColor(ctx), config.getSecondaryColor(ctx));
	}
}
