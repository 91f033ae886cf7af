package de.gardarix.cezanne.theme.filter.impl;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;

/**
 * RGB filter that modifies pixels in HSB color space.<p>
 * 
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public class RGBFilterSimpleHSB extends RGBFilter {

	/** Source color */
	protected Color sourceColor;
	
	/** Target color */
	protected Color targetColor;
	
	/**
	 * Creates a new instance.<p>
	 */
	@PrivateAPI
	public RGBFilterSimpleHSB() {
		super();
	}
	
	/**
	 * @return the sourceColor
	 */
	@PrivateAPI
	public Color getSourceColor() {
		return sourceColor;
	}

	/**
	 * @param sourceColor the sourceColor to set
	 */
	@PrivateAPI
	public void setSourceColor(Color sourceColor) {
		this.sourceColor = sourceColor;
	}

	/**
	 * @return the targetColor
	 */
	@PrivateAPI
	public Color getTargetColor() {
		return targetColor;
	}

	/**
	 * @param targetColor the targetColor to set
	 */
	@PrivateAPI
	public void setTargetColor(Color targetColor) {
		this.targetColor = targetColor;
	}

	/*
	 * @see de.gardarix.cezanne.theme.filter.impl.RGBFilter#filter(int)
	 */
	@Override
	public int filter(int rgb) {
		// Source and target are converted on every pixel, so color changes apply at once. A null
		// color converts as the int 0, which is black.
		float[] srcHsb = toHsb(sourceColor, null);
		float[] trgHsb = toHsb(targetColor, null);
		float[] rgbHsb = toHsb(rgb, null);
		// Hue is shifted by the difference, while saturation and brightness are scaled by the
		// target-to-source ratio, or kept when the source value is zero. Example: source
		// brightness 0.5 and target 0.25 halve every pixel's brightness.
		float hDelta = trgHsb[0] - srcHsb[0];
		float sFactor = srcHsb[1] == 0f ? 1f : trgHsb[1] / srcHsb[1];
		float bFactor = srcHsb[2] == 0f ? 1f : trgHsb[2] / srcHsb[2];
		rgbHsb[0] += hDelta;
		rgbHsb[1] *= sFactor;
		rgbHsb[2] *= bFactor;
		// Wraps hue into [0, 1): 1.2 becomes 0.2 and -0.1 becomes 0.9.
		rgbHsb[0] -= Math.floor(rgbHsb[0]);
		rgbHsb[1] = Math.min(1f, Math.max(0f, rgbHsb[1]));
		rgbHsb[2] = Math.min(1f, Math.max(0f, rgbHsb[2]));
		// HSBtoRGB always sets full alpha, so the original pixel's alpha is restored here.
		return (rgb & 0xFF000000) | (Color.HSBtoRGB(rgbHsb[0], rgbHsb[1], rgbHsb[2]) & 0x00FFFFFF); 
	}

	/**
	 * Converts a color into an HSB array.<p>
	 * 
	 * @param color			The color to convert.<p>
	 * @param hsb			An optional destination buffer.<p>
	 * @return				The HSB values of the color.<p><p>
	 */
	protected float[] toHsb(Color color, float hsb[]) {
		return toHsb(color == null ? 0 : color.getRGB(), hsb);
	}
	
	/**
	 * Converts a color into an HSB array.<p>
	 * 
	 * @param color			The color to convert.<p>
	 * @param hsb			An optional destination buffer.<p>
	 * @return				The HSB values of the color.<p><p>
	 */
	protected float[] toHsb(int color, float hsb[]) {
		if (hsb == null) {
			// Without a buffer, a new array is allocated on each call.
			hsb = new float[3];
		}
		int red = (color>>16) & 0xFF;
		int green = (color>>8) & 0xFF;
		int blue = color & 0xFF;
		return Color.RGBtoHSB(red, green, blue, hsb);
	}

}
