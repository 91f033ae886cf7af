package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.cezanne.scaling.ScaleFactor;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Shape;

/**
 * Paints the configured image into the area. The source insets cut the image into nine parts: the
 * corners keep their scaled size, the edges and the centre fill the rest along each axis as the fit
 * mode of that axis says.
 */
@CodeGroup("cezanne-core")
public class ImagePainter extends AbstractPainter<ImagePainterConfig> {
	private static final long serialVersionUID = 1L;
	
	public ImagePainter(final ImagePainterConfig config) {
		super(config);
	}
	
	@Override
	protected void paintContent(final CezanneContext<?> ctx, final Graphics g, final int x, final int y, final int w, final int h) {
		final CezanneProducedImage produced = config.getImage() == null ? null : config.getImage().getImage2(ctx);
		final ScaledImage scaled = produced == null ? null : produced.getScaledImage();
		final Image image = scaled == null ? null : scaled.getImage();
		if (image == null || image.getWidth(null) <= 0 || image.getHeight(null) <= 0) {
			return;
		}
		final ScaleFactor sf = ctx.getScalingInfo();
		// image pixels per device pixel
		final float ratio = scaled.getScale() / sf.getScale();
		final Insets src = config.getSourceInsets() == null ? new Insets(0, 0, 0, 0) : config.getSourceInsets();
		final Insets dst = sf.scaleInsets(src);
		final float s = scaled.getScale();
		final int[] sx = slices(image.getWidth(null), Math.round(src.left * s), Math.round(src.right * s));
		final int[] sy = slices(image.getHeight(null), Math.round(src.top * s), Math.round(src.bottom * s));
		final int[] dx = slices(w, dst.left, dst.right);
		final int[] dy = slices(h, dst.top, dst.bottom);
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				final int[] xs = place(col == 1 ? config.getHorizontalMode() : ImageFitMode.STRETCH, x + dx[col],
						dx[col + 1] - dx[col], sx[col + 1] - sx[col], ratio);
				final int[] ys = place(row == 1 ? config.getVerticalMode() : ImageFitMode.STRETCH, y + dy[row],
						dy[row + 1] - dy[row], sy[row + 1] - sy[row], ratio);
				final Shape clip = g.getClip();
				g.clipRect(x + dx[col], y + dy[row], dx[col + 1] - dx[col], dy[row + 1] - dy[row]);
				for (int i = 0; i < xs.length; i += 2) {
					for (int j = 0; j < ys.length; j += 2) {
						g.drawImage(image, xs[i], ys[j], xs[i] + xs[i + 1], ys[j] + ys[j + 1], sx[col], sy[row], sx[col + 1],
								sy[row + 1], null);
					}
				}
				g.setClip(clip);
			}
		}
	}
	
	/** @return the four bounds of the start, middle and end parts of a length */
	protected static int[] slices(final int length, final int start, final int end) {
		final int a = Math.min(start, length);
		return new int[] { 0, a, Math.max(a, length - end), length };
	}
	
	/**
	 * @return start and length of each copy of a source span in a destination span along one axis
	 */
	protected static int[] place(final ImageFitMode mode, final int start, final int length, final int source, final float ratio) {
		final int size = Math.max(1, Math.round(source / ratio));
		switch (mode == null ? ImageFitMode.ANY : mode) {
			case CENTER:
				return new int[] { start + (length - size) / 2, size };
			case LEADING:
				return new int[] { start, size };
			case TRAILING:
				return new int[] { start + length - size, size };
			case TILE:
			case WALLPAPER: {
				// a wallpaper is tiled from the origin of the component, a tile from the start
				final int first = mode == ImageFitMode.TILE ? start : start - Math.floorMod(start, size);
				final int count = length <= 0 ? 0 : (start + length - first + size - 1) / size;
				final int[] result = new int[2 * count];
				for (int i = 0; i < count; i++) {
					result[2 * i] = first + i * size;
					result[2 * i + 1] = size;
				}
				return result;
			}
			default:
				return new int[] { start, length };
		}
	}
}
