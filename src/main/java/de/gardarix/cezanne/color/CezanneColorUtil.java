package de.gardarix.cezanne.color;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;

import de.gardarix.cezanne.image.CezanneImageUtil;

/**
 * Color arithmetic on float arrays of four components in [0, 1]: ARGB arrays hold alpha, red,
 * green, blue; AHSB arrays hold alpha, hue, saturation, brightness. A method that takes a
 * destination array fills it (a new one for null) and returns it; source and destination may be
 * the same array.
 */
public final class CezanneColorUtil {

	private CezanneColorUtil() {
	}

	/**
	 * @return the destination holding the four values
	 */
	public static float[] set(float v0, float v1, float v2, float v3, float[] dest) {
		float[] result = dest == null ? new float[4] : dest;
		result[0] = v0;
		result[1] = v1;
		result[2] = v2;
		result[3] = v3;
		return result;
	}

	public static float[] copy(float[] src, float[] dest) {
		return set(src[0], src[1], src[2], src[3], dest);
	}

	/**
	 * @return the value within [0, 1]
	 */
	public static float clip(float value) {
		return value < 0f ? 0f : value > 1f ? 1f : value;
	}

	public static float[] intToARGB(int argb, float[] dest) {
		return set(((argb >>> 24) & 0xff) / 255f, ((argb >> 16) & 0xff) / 255f, ((argb >> 8) & 0xff) / 255f, (argb & 0xff) / 255f, dest);
	}

	public static int argbToInt(float[] argb) {
		return toByte(argb[0]) << 24 | toByte(argb[1]) << 16 | toByte(argb[2]) << 8 | toByte(argb[3]);
	}

	private static int toByte(float value) {
		return Math.round(clip(value) * 255f);
	}

	public static float[] argbToAHSB(float[] argb, float[] dest) {
		float a = argb[0];
		float r = argb[1], g = argb[2], b = argb[3];
		float max = Math.max(r, Math.max(g, b));
		float min = Math.min(r, Math.min(g, b));
		float delta = max - min;
		float s = max == 0f ? 0f : delta / max;
		float h = 0f;
		if (delta > 0f) {
			if (max == r) {
				h = (g - b) / delta;
			} else if (max == g) {
				h = 2f + (b - r) / delta;
			} else {
				h = 4f + (r - g) / delta;
			}
			h /= 6f;
			if (h < 0f) {
				h += 1f;
			}
		}
		return set(a, h, s, max, dest);
	}

	public static float[] ahsbToARGB(float[] ahsb, float[] dest) {
		float a = ahsb[0], h = ahsb[1], s = ahsb[2], v = ahsb[3];
		float r = v, g = v, b = v;
		if (s > 0f) {
			float sector = (h - (float) Math.floor(h)) * 6f;
			int i = (int) Math.floor(sector) % 6;
			float f = sector - (float) Math.floor(sector);
			float p = v * (1f - s), q = v * (1f - s * f), t = v * (1f - s * (1f - f));
			switch (i) {
			case 0:
				r = v; g = t; b = p;
				break;
			case 1:
				r = q; g = v; b = p;
				break;
			case 2:
				r = p; g = v; b = t;
				break;
			case 3:
				r = p; g = q; b = v;
				break;
			case 4:
				r = t; g = p; b = v;
				break;
			default:
				r = v; g = p; b = q;
				break;
			}
		}
		return set(a, r, g, b, dest);
	}

	public static float[] intToAHSB(int argb, float[] dest) {
		float[] values = intToARGB(argb, dest);
		return argbToAHSB(values, values);
	}

	public static int ahsbToInt(float[] ahsb) {
		return argbToInt(ahsbToARGB(ahsb, null));
	}

	public static int ahsbToInt(float a, float h, float s, float b) {
		return ahsbToInt(new float[] { a, h, s, b });
	}

	public static float[] colorToARGB(Color color, float[] dest) {
		return intToARGB(color.getRGB(), dest);
	}

	public static float[] colorToAHSB(Color color, float[] dest) {
		return intToAHSB(color.getRGB(), dest);
	}

	/**
	 * Paints the source color over the destination: its red, green and blue become the source's
	 * weighted by the source alpha; the destination alpha stays.
	 *
	 * @return the destination
	 */
	public static float[] blendSourceOver(float[] dest, float[] src) {
		float alpha = src[0];
		for (int i = 1; i < 4; i++) {
			dest[i] = src[i] * alpha + dest[i] * (1f - alpha);
		}
		return dest;
	}

	/**
	 * @return the smallest of red, green and blue (and alpha if asked)
	 */
	public static float min(float[] values, boolean withAlpha) {
		float result = Math.min(values[1], Math.min(values[2], values[3]));
		return withAlpha ? Math.min(result, values[0]) : result;
	}

	/**
	 * @return the largest of red, green and blue (and alpha if asked)
	 */
	public static float max(float[] values, boolean withAlpha) {
		float result = Math.max(values[1], Math.max(values[2], values[3]));
		return withAlpha ? Math.max(result, values[0]) : result;
	}

	/**
	 * Multiplies red, green and blue (and alpha if asked) by the factor.
	 */
	public static float[] multiply(float[] values, float factor, boolean withAlpha) {
		for (int i = withAlpha ? 0 : 1; i < 4; i++) {
			values[i] *= factor;
		}
		return values;
	}

	/**
	 * Adds the value to red, green and blue (and alpha if asked).
	 */
	public static float[] add(float[] values, float value, boolean withAlpha) {
		for (int i = withAlpha ? 0 : 1; i < 4; i++) {
			values[i] += value;
		}
		return values;
	}

	/**
	 * Shifts the hue and scales saturation and brightness of a color; the alpha stays.
	 *
	 * @param hue added to the hue (a whole turn is 1)
	 * @param saturation the factor of the saturation
	 * @param brightness the factor of the brightness
	 * @return the color, null for null
	 */
	public static Color adjustHsb(Color color, float hue, float saturation, float brightness) {
		if (color == null) {
			return null;
		}
		float[] ahsb = colorToAHSB(color, null);
		float h = ahsb[1] + hue;
		ahsb[1] = h - (float) Math.floor(h);
		ahsb[2] = clip(ahsb[2] * saturation);
		ahsb[3] = clip(ahsb[3] * brightness);
		return new Color(ahsbToInt(ahsb), true);
	}

	/**
	 * @return the previous color where the new one equals it (so that listeners see no change),
	 *         else the new one
	 */
	public static Color adjustColor(Color color, Color previous) {
		return color != null && color.equals(previous) ? previous : color;
	}

	/**
	 * @return the fixed value of a (filtered) color, a UI resource if the filtered one is
	 */
	public static Color applyFilter(Color plain, Color filtered) {
		return filtered instanceof UIResource ? new ColorUIResource(plain) : plain;
	}

	/**
	 * @return the color as a defaults value: a UI resource if asked, null for null
	 */
	public static Color toDefaultsColor(Color color, Boolean uiResource) {
		if (color == null || !Boolean.TRUE.equals(uiResource) || color instanceof UIResource) {
			return color;
		}
		return new ColorUIResource(color);
	}

	/**
	 * @return the color as "#RRGGBB", or "#AARRGGBB" where it is not opaque
	 */
	public static String formatColor(Color color) {
		if (color == null) {
			return null;
		}
		return color.getAlpha() == 255 ? String.format("#%06X", color.getRGB() & 0xffffff) : String.format("#%08X", color.getRGB());
	}

	/**
	 * @return the color of "#RRGGBB" or "#AARRGGBB", null for null
	 * @throws NumberFormatException if the text is neither
	 */
	public static Color parseColor(String text) {
		if (text == null) {
			return null;
		}
		String hex = text.trim();
		if (!hex.startsWith("#") || (hex.length() != 7 && hex.length() != 9)) {
			throw new NumberFormatException(text);
		}
		long value = Long.parseLong(hex.substring(1), 16);
		return hex.length() == 7 ? new Color((int) value) : new Color((int) value, true);
	}

	/**
	 * Maps the luminance of each pixel to a color between the dark, middle and light color (black,
	 * gray and white where null); the alpha of the pixel stays.
	 *
	 * @return the new image
	 */
	public static BufferedImage applyTriTone(CezanneImageUtil util, Image source, Color dark, Color middle, Color light) {
		dark = dark == null ? Color.BLACK : dark;
		middle = middle == null ? Color.GRAY : middle;
		light = light == null ? Color.WHITE : light;
		int w = source.getWidth(null), h = source.getHeight(null);
		BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics g = result.getGraphics();
		g.drawImage(source, 0, 0, null);
		g.dispose();
		float[] low = new float[4], high = new float[4];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int argb = result.getRGB(x, y);
				float lum = (util.toGrayscale(argb) & 0xff) / 255f;
				float t;
				if (lum < 0.5f) {
					colorToARGB(dark, low);
					colorToARGB(middle, high);
					t = lum * 2f;
				} else {
					colorToARGB(middle, low);
					colorToARGB(light, high);
					t = (lum - 0.5f) * 2f;
				}
				for (int i = 1; i < 4; i++) {
					low[i] += (high[i] - low[i]) * t;
				}
				low[0] = ((argb >>> 24) & 0xff) / 255f;
				result.setRGB(x, y, argbToInt(low));
			}
		}
		return result;
	}
}
