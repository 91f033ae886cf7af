/*
 * Fills with the config's primary color for the context, falling back to the context's background
 * color when that primary color is null.
 */
package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;

@CodeGroup("cezanne-core")
public class ColorFillPainter extends FillPainter {
	private static final long serialVersionUID = 1L;
	
	public ColorFillPainter(final FillPainterConfig config) {
		super(config);
	}
	
	@Override
	protected Color fillColor(final CezanneContext<?> ctx) {
		final Color color = config.getPrimaryColor(ctx);
		return color != null ? color
				// otherwise, fall back to the context's background color
				: ctx.getColor(ColorUsage.BACKGROUND);
	}
}
