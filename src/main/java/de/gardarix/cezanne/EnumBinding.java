/*
 * Turns a string property value into a constant of the enum class given at construction by
 * matching each constant's name against the trimmed string with CezanneStrings.matches. When
 * nothing matches, it logs a warning that names the property and the value, and returns null.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.util.integrated.CodeGroup;

/**
 * A {@link PropertyBinding} that is specialized to reflexively obtain
 * {@link Enum}s from {@link String} values.
 */
@CodeGroup("cezanne-core")
public class EnumBinding<T extends Enum<?>> extends PropertyBinding<String, T> {

	/** Indicates the related {@link Enum} class. */
	protected Class<T> enumClass;

	/** The decoded message strings. */
	private static final String[] strings;

	static {
		final String[] values = { "", "", "" };
		for (int index = 0; index < values.length; index++) {
			final char[] chars = values[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				final int key;
				// Position modulo 5 picks the XOR key, so the five keys repeat along each string.
				switch (position % 5) {
				case 0:
					key = 66;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 48;
					break;
				}
				chars[position] = (char)(chars[position] ^ key);
				position++;
			}
			values[index] = new String(chars).intern();
		}
		strings = values;
	}

	public EnumBinding(CezanneProperty<String> property, Class<T> enumClass) {
		super(property);
		this.enumClass = enumClass;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected T convert(final String src) {
		// Stays null for a null, blank or unmatched input, and the final return yields that null
		// in each of those cases.
		T dst = null;

		try {
			if (src != null) {
				final String trimmed = src.trim();
				if (!trimmed.isEmpty()) {
					// The first matching constant wins, so the declaration order that
					// getEnumConstants returns decides between several matches.
					for (T t : enumClass.getEnumConstants()) {
						if (CezanneStrings.matches(t.name(), trimmed)) {
							dst = t;
							break;
						}
					}

					if (dst == null) {
						throw new IllegalArgumentException();
					} else {
						return dst;
					}
				}
			}

		} catch (IllegalArgumentException failure) {
			logger.warn(this, strings[1] + property.getName()
					+ strings[0] + src.trim() + strings[2]);
		}

		return dst;
	}

}
