/*
 * Converts the string held by a Cezanne property into a Float for the property binding, turning
 * null, blank or unparsable text into null and logging a warning for text that fails to parse.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;

/**
 * String property for floating point values.
 */
@CodeGroup("cezanne-core")
public class FloatProperty extends PropertyBinding<String, Float> {
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	public FloatProperty(CezanneProperty<String> property) {
		super(property);
	}

	@Override
	protected Float convert(String value) {
		Float target = null;

		try {
			if (value != null) {
				// Surrounding whitespace is dropped first, so " 1.5 " yields 1.5f.
				value = value.trim();

				// Blank text stays null without reaching Float.valueOf, so it logs no warning.
				if (!value.isEmpty()) target = Float.valueOf(value);
			}
		}
		catch (IllegalArgumentException iae) {
			// A NumberFormatException from Float.valueOf lands here; the warning names the
			// property and the trimmed text, and null is returned.
			logger.warn(this, STRINGS[2] + property.getName() + STRINGS[1] + value + STRINGS[0]);
		}

		return target;
	}

	/**
	 * Entschlüsseln einer Zeichenkette (XOR mit zyklischem Schlüssel).
	 */
	private static String decode(String encoded) {
		char[] data = encoded.toCharArray();

		for (int i = 0; i < data.length; i++) {
			int key;

			switch (i % 5) {
				case 0: key = 58; break;
				case 1: key = 4; break;
				case 2: key = 58; break;
				case 3: key = 21; break;
				default: key = 112; break;
			}

			data[i] = (char) (data[i] ^ key);
		}

		return new String(data).intern();
	}
}
