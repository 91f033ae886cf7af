/*
 * Paints a component by overlaying the backgrounds of several weighted blend contexts onto the
 * image behind the graphics, then drawing the weighted mix. Three volatile images borrowed from
 * the look-and-feel cache serve as scratch buffers and are released in the finally block on every
 * exit from the try. A false result means nothing was drawn.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.List;

import javax.swing.JComponent;

/**
 * Komponentenfärber, der den aktuellen Kontext als Bild übernimmt
 * und die Darstellungen mehrerer Kontexte gewichtet überblendet.
 */
@CodeGroup("cezanne-core")
public class ImageEffectPainter implements ComponentPainter {
	@Override
	public <T extends JComponent> boolean paintComponent(Graphics2D graphics, FadingContext<T> context, boolean shadow, boolean standby) {
		int lfb = FadingContext.flipFlag;
		JComponent component = context.getComponent();

		if (CezanneLookAndFeel.get(component) == null) return false;

		Object oldHints = CezanneJVMInternals.get().getRenderingHints(graphics);

		// Without an image behind the graphics there is nothing to copy under the blends.
		if (!(oldHints instanceof Image)) return false;

		Image renderTarget = (Image) oldHints;

		if (renderTarget instanceof BufferedImage) renderTarget.flush();

		Point location = new Point();

		// paintHint fills location with the offset used below to align the copied target image
		// with the component.
		CezanneJVMInternals.get().paintHint(graphics, location);

		GraphicsConfiguration gConfig = component.getGraphicsConfiguration();
		int width = component.getWidth(), height = component.getHeight();
		ImageCache cache = context.getLookAndFeel().getImageCache();

		VolatileImage buffer = cache.getVolatileImage(gConfig, width, height, 1), tmp = cache.getVolatileImage(gConfig, width, height, 1), swp = cache.getVolatileImage(gConfig, width, height, 1);

		try {
			if ((buffer == null) || (tmp == null) || (swp == null))
				return false;

			double lW = 0f;
			List<ScaledContext> blends = context.getBlends();

			for (int i = 0; i < blends.size(); i++) {
				ScaledContext sc = blends.get(i);
				Graphics2D tmpGraphics = buffer.createGraphics();

				try {
					tmpGraphics.setRenderingHints(graphics.getRenderingHints());
					tmpGraphics.clipRect(0, 0, width, height);
					// Each pass starts the buffer from the target image shifted by location, then
					// paints the blend's background over it.
					tmpGraphics.drawImage(renderTarget, -location.x, -location.y, null);

					sc.getContext().paintBackground(tmpGraphics, shadow, standby);
				}
				finally {
					tmpGraphics.dispose();
				}

				if (lfb != 0) return (i & 1) != 0;

				tmpGraphics = swp.createGraphics();
				try {
					tmpGraphics.clipRect(0, 0, width, height);

					double d = sc.getRatio();
					// lW is the running sum of ratios, so d/lW is this blend's share of it; ratios
					// 1, 1, 1 give factors 1/2 and then 1/3.
					lW += d;

					if (i == 0) {
						tmpGraphics.drawImage(buffer, 0, 0, null);

						if (lfb != 0)
								context.getLookAndFeel().getImageUtil().blend(buffer, tmp, tmpGraphics, width, height, (float) (d / lW));

					}else
						context.getLookAndFeel().getImageUtil().blend(buffer, tmp, tmpGraphics, width, height, (float) (d / lW));

				}
				finally {
					tmpGraphics.dispose();
				}

				// Swapping leaves the newest mix in tmp for the next pass and for the final draw.
				VolatileImage swap = tmp;
				tmp = swp;
				swp = swap;

				if (lfb != 0) break;
			}

			// If any volatile image lost its contents the result is unusable, and false is
			// returned.
			if (buffer.contentsLost() || tmp.contentsLost() || swp.contentsLost()) return false;

			// tmp enthält nun das fertige Bild

			graphics.drawImage(tmp, 0, 0, width, height, 0, 0, width, height, null);

			// Contents lost during the draw trigger a repaint to redo the frame.
			if (tmp.contentsLost()) {
				component.repaint();
			}
			context.updateRegionBounds();

			return true;
		}
		finally {
			cache.release(buffer);
			cache.release(tmp);
			cache.release(swp);
		}
	}
}
