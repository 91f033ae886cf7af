package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Paints the blends of a {@link FadingContext} directly, one layer over the other, each with its
 * ratio as opacity: the way when no image effect can be used.
 */
@CodeGroup("cezanne-core")
public class LayeredImagePainter implements ComponentPainter {

	@Override
	public <T extends JComponent> boolean paintComponent(Graphics2D graphics, FadingContext<T> context,
			boolean isDesignTime, boolean paintRecursive) {
		boolean painted = false;
		for (ScaledContext<?> blend : context.getBlends()) {
			if (blend.getRatio() <= 0) {
				continue;
			}
			Graphics2D layer = (Graphics2D) graphics.create();
			try {
				layer.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) blend.getRatio()));
				blend.getContext().paintBackground(layer, isDesignTime, paintRecursive);
			} finally {
				layer.dispose();
			}
			painted = true;
		}
		return painted;
	}
}
