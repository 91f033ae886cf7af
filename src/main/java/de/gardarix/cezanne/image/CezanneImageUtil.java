package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Creates, loads, scales, tints and draws the images of the look and feel. One instance serves all.
 */
@CodeGroup("cezanne-core")
public class CezanneImageUtil {
	
	/** The instance the look and feel and its parts use. */
	public static final CezanneImageUtil instance = new CezanneImageUtil();
	
	public Image createImage(final ImageProducer producer) {
		return Toolkit.getDefaultToolkit().createImage(producer);
	}
	
	/** Waits until the image is loaded. */
	public void loadImage(final Image image) {
		new ImageIcon(image);
	}
	
	/** @return the image at the URL, or null if it can't be read */
	public Image loadImage(final URL url) {
		try {
			return ImageIO.read(url);
		} catch (final IOException e) {
			return null;
		}
	}
	
	/**
	 * @param transparency {@link Transparency#OPAQUE} or {@link Transparency#TRANSLUCENT}, the same
	 *            values as {@link BufferedImage#TYPE_INT_RGB} and {@link BufferedImage#TYPE_INT_ARGB_PRE}
	 */
	public BufferedImage createCompatibleBufferedImage(final CezanneContext<?> ctx, final int width, final int height, final int transparency) {
		final JComponent c = ctx == null ? null : ctx.getComponent();
		return createCompatibleBufferedImage(c == null ? null : c.getGraphicsConfiguration(), width, height, transparency);
	}
	
	/** @see #createCompatibleBufferedImage(CezanneContext, int, int, int) */
	public BufferedImage createCompatibleBufferedImage(final GraphicsConfiguration gc, final int width, final int height, final int transparency) {
		if (gc != null) {
			return gc.createCompatibleImage(width, height, transparency);
		}
		return new BufferedImage(width, height, transparency == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB
				: BufferedImage.TYPE_INT_ARGB_PRE);
	}
	
	public Image getAcceleratedImage(final BufferedImage image) {
		image.setAccelerationPriority(1f);
		return image;
	}
	
	/** @return the grey of the same luminance, with the alpha kept */
	public int toGrayscale(final int argb) {
		final int grey = (((argb >> 16) & 0xff) * 77 + ((argb >> 8) & 0xff) * 150 + (argb & 0xff) * 29) >> 8;
		return (argb & 0xff000000) | grey << 16 | grey << 8 | grey;
	}
	
	/** Clears the area to transparent. */
	public void prepareArea(final Graphics2D g, final int x, final int y, final int width, final int height) {
		final Composite old = g.getComposite();
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(x, y, width, height);
		g.setComposite(old);
	}
	
	/** @return what, beside the filter, the images made for the context differ by */
	public Object getCacheKeyParameter(final CezanneContext<?> ctx) {
		final JComponent c = ctx == null ? null : ctx.getComponent();
		return c == null ? null : c.getGraphicsConfiguration();
	}
	
	/** @return the image util for the context */
	public CezanneImageUtil createImageUtil(final CezanneContext<?> ctx) {
		return this;
	}
	
	/** @see #scaleImages(List, int, int, float, Color) */
	public Image scale(final Image image, final int width, final int height, final float scale, final Color color) {
		return scaleImages(Collections.singletonList(image), width, height, scale, color);
	}
	
	/**
	 * @return the image of the list that fits the scaled size best, drawn at that size and tinted with
	 *         the colour unless it is null
	 */
	public Image scaleImages(final List<Image> images, final int width, final int height, final float scale, final Color color) {
		final int w = Math.max(1, Math.round(width * scale)), h = Math.max(1, Math.round(height * scale));
		Image best = null;
		for (final Image image : images) {
			final int iw = image.getWidth(null), bw = best == null ? 0 : best.getWidth(null);
			// the narrowest image at least as wide as needed, else the widest
			if (best == null || (bw < w ? iw > bw : iw >= w && iw < bw)) {
				best = image;
			}
		}
		if (best == null) {
			return null;
		}
		final BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.drawImage(best, 0, 0, w, h, null);
		g.dispose();
		return color == null ? result : tintImage(result, color);
	}
	
	/** @return the image scaled by {@link Image#getScaledInstance} with the hints, loaded */
	public Image scaleImage(final Image image, final int width, final int height, final int hints) {
		final Image scaled = image.getScaledInstance(width, height, hints);
		loadImage(scaled);
		return scaled;
	}
	
	/** @return the image with its coloured pixels turned to the colour, loaded */
	public Image tintImage(final Image image, final Color color) {
		final Image tinted = createImage(new FilteredImageSource(image.getSource(), new TintImageFilter(color.getRGB())));
		loadImage(tinted);
		return tinted;
	}
	
	/** Draws the base image and the top image over it at the ratio of opacity. */
	public void blend(final Image top, final Image base, final Graphics2D g, final int width, final int height, final float ratio) {
		final Composite old = g.getComposite();
		g.setComposite(AlphaComposite.Src);
		g.drawImage(base, 0, 0, width, height, 0, 0, width, height, null);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ratio));
		g.drawImage(top, 0, 0, width, height, 0, 0, width, height, null);
		g.setComposite(old);
	}
	
	public boolean drawImage(final Graphics g, final Image image, final int x, final int y, final ImageObserver observer) {
		return g.drawImage(image, x, y, observer);
	}
	
	public boolean drawImage(final Graphics g, final Image image, final int dx1, final int dy1, final int dx2, final int dy2,
			final int sx1, final int sy1, final int sx2, final int sy2, final ImageObserver observer) {
		return g.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}
}
