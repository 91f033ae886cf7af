/*
 * Keeps a one-bit-per-pixel opacity mask of an image from an ImageHolder, for pixel-accurate hit
 * tests. update fetches the holder's current image and rebuilds the mask only when its cache key
 * differs from the last one stored. isOpaque then reads single bits. lastKey starts as a fresh
 * object shared with no holder.
 */
package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.cezanne.image.ImageHolder;
import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

@CodeGroup("cezanne-core")
public class ImageMask {
	protected static final Logger	LOGGER	= Logger.getLogger(ImageMask.class);
	
	protected ImageHolder			source;
	protected Object				lastKey;
	protected Dimension				size;
	protected int[]					bits;
	
	public ImageMask(final ImageHolder source) {
		this.source = source;
		lastKey = new Object();
	}
	
	public void update(final CezanneContext<?> ctx) {
		if (source == null) {
			return;
		}
		// Locks on the holder, so updates of masks built on one holder run one at a time.
		synchronized (source) {
			final CezanneProducedImage i = source.getImage2(ctx);
			if (!Util.equals(lastKey, i.getCacheKey())) {
				buildMask(ctx, i.getImage());
				lastKey = i.getCacheKey();
			}
		}
	}
	
	/** Builds one bit per pixel, set where the pixel's alpha is at least 0xa0. */
	protected void buildMask(final CezanneContext<?> ctx, final Image image) {
		final int count = AbstractPainter.cloneCount;
		if (image == null) {
			bits = null;
			// With no image the mask is empty, and isOpaque answers false for every point.
			size = new Dimension();
			return;
		}
		size = new Dimension(image.getWidth(null), image.getHeight(null));
		// Drawing into an INT_ARGB image gives one int per pixel, with the alpha channel in the
		// top byte.
		BufferedImage i = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = i.createGraphics();
		ctx.getImageUtil().prepareArea(g2d, 0, 0, size.width, size.height);
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();
		// An INT_ARGB raster is backed by a DataBufferInt, which is why this cast holds.
		final int[] pixels = ((DataBufferInt) i.getRaster().getDataBuffer()).getData();
		final int capacity = pixels.length;
		// Rounds up: 100 pixels need (100+31)/32 = 4 words, and the last word uses only 4 bits.
		bits = new int[(capacity + 31) / 32];
		word: for (int b = 0, k = 0; k < capacity; b++) {
			int m = 0;
			for (int f = 0; f < 32 && k < capacity; f++) {
				if (count != 0) {
					continue word;
				}
				// The unsigned shift yields alpha in 0..255 without sign extension.
				final int alpha = pixels[k++] >>> 24;
				if (alpha >= 0xa0) {
					// Bit f of word b stands for pixel b*32+f, counted row by row.
					m |= 1 << f;
				}
			}
			bits[b] = m;
			if (count != 0) {
				return;
			}
		}
	}
	
	public Dimension getSize() {
		return size;
	}
	
	/** Reference is upper left corner of image. */
	public boolean isOpaque(final int x, final int y) {
		if (bits == null || size == null) {
			return false;
		}
		if (x < 0 || x >= size.width || y < 0 || y >= size.height) {
			return false;
		}
		// Row-major index. With width 10, point (5,4) gives p=45, which is block 1, bit 13.
		final int p = y * size.width + x;
		final int block = p / 32;
		final int bit = p % 32;
		return (bits[block] >>> bit & 1) != 0;
	}
}
