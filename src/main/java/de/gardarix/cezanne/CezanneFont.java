package de.gardarix.cezanne;

import java.awt.Font;
import java.io.Serializable;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * A font of a style: family, size and style, each taken from the parent font (or the component's
 * font) where it is not set.
 */
public class CezanneFont implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final CezanneFont parent;
	protected final Font base;
	protected final String family;
	protected final Integer size;
	/** Font.BOLD / Font.ITALIC bits, or null to inherit. */
	protected final Integer style;

	/**
	 * @param parent the font values are inherited from, or null
	 * @param base the font values are inherited from when there is no parent, or null for the
	 *        component's font
	 * @param family the family, or null
	 * @param size the point size, or null
	 * @param weightStyle the weight and style: a value whose text holds "plain", "bold" and/or
	 *        "italic", or null
	 */
	public CezanneFont(CezanneFont parent, Font base, String family, Integer size, Object weightStyle) {
		this.parent = parent;
		this.base = base;
		this.family = family;
		this.size = size;
		this.style = weightStyle == null ? null : Integer.valueOf(parseStyle(weightStyle.toString()));
	}

	/**
	 * @return the size in the text
	 * @throws IllegalArgumentException if it is no positive whole number
	 */
	public static Integer parseSize(String text) {
		int value = Integer.parseInt(text.trim());
		if (value <= 0) {
			throw new IllegalArgumentException(text);
		}
		return Integer.valueOf(value);
	}

	protected static int parseStyle(String text) {
		int result = Font.PLAIN;
		StringTokenizer tokens = new StringTokenizer(text.toLowerCase(Locale.ROOT), " ,|");
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			if ("bold".equals(token)) {
				result |= Font.BOLD;
			} else if ("italic".equals(token)) {
				result |= Font.ITALIC;
			} else if (!"plain".equals(token)) {
				throw new IllegalArgumentException(text);
			}
		}
		return result;
	}

	/**
	 * @param componentFont the font of the component, used where nothing else sets a value
	 * @return the font
	 */
	public Font getFont(Font componentFont) {
		Font inherited = parent != null ? parent.getFont(componentFont) : base != null ? base : componentFont;
		if (inherited == null) {
			inherited = new Font(Font.DIALOG, Font.PLAIN, 12);
		}
		if (family == null && size == null && style == null) {
			return inherited;
		}
		return new Font(family != null ? family : inherited.getFamily(), style != null ? style.intValue() : inherited.getStyle(),
				size != null ? size.intValue() : inherited.getSize());
	}
}
