/*
 * An RGBImageFilter that hands each pixel to a nested ColorReplacementFilter. That filter starts
 * with source AHSB values of (1, 0, 1, 1) and a target taken from the tint color. Its matchHue
 * override makes every pixel count as a match.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.color.CezanneColorUtil;
import de.gardarix.cezanne.image.filter.ColorReplacementFilter;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.image.RGBImageFilter;

/**
 * This is image filter that changes any color in a source image to a color derived from tintColor.
 */
@CodeGroup("cezanne-lib")
public class TintImageFilter extends RGBImageFilter {

	protected static class TintFilter extends ColorReplacementFilter {

		public static boolean flag;

		public TintFilter(final int tintColor) {
			final boolean current = flag;
			// The source reference is set up here, and matchHue later overwrites its saturation
			// for each pixel.
			sourceAhsb = CezanneColorUtil.set(1.f, 0.f, 1.f, 1.f, null);
			targetArgb = CezanneColorUtil.intToARGB(tintColor, targetArgb);
			if (TintImageFilter.flag) {
				flag = !current;
			}
		}

		@Override
		public int replaceColorLit(final int argb) {
			return super.replaceColorLit(argb);
		}

		@Override
		protected boolean matchHue(final float[] hsb, final float[] refSourceHsb, final float[] refTargetAhsb) {
			final boolean current = flag;
			// Copies the current pixel's saturation into the shared source array, so that array
			// changes with every pixel processed.
			sourceAhsb[1] = hsb[1];
			CezanneColorUtil.set(0.f, 0.f, 1.f, 1.f, refTargetAhsb);
			CezanneColorUtil.set(0.f, 0.f, 1.f, 1.f, refSourceHsb);
			if (current) {
				TintImageFilter.flag = !TintImageFilter.flag;
			}

			// Always matching means replaceColorLit treats every pixel as one to replace.
			return true;
		}
	}

	protected TintFilter tintFilter;

	public static boolean flag;

	public TintImageFilter(final int tintColor) {
		tintFilter = new TintFilter(tintColor);
	}

	@Override
	public int filterRGB(final int x, final int y, final int rgb) {
		// The x and y coordinates are ignored, so the output depends only on the pixel's own
		// value.
		return tintFilter.replaceColorLit(rgb);
	}
}
