package de.gardarix.cezanne;

import java.util.Locale;

/**
 * What a color of a style is used for.
 */
public enum ColorUsage {
	FOREGROUND, BACKGROUND, SELECTION_FOREGROUND;

	/**
	 * @param name the name of a usage, in any case, with '-' or '_' between words
	 * @return the usage of that name
	 * @throws IllegalArgumentException if no usage has that name
	 */
	public static ColorUsage parse(String name) {
		return valueOf(name.trim().replace('-', '_').toUpperCase(Locale.ROOT));
	}
}
