/*
 * Maps a string property value to a RenderingHints constant by reading, through reflection, the
 * public static field whose name is a fixed prefix followed by the string. A failed lookup logs a
 * warning and gives null.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.swing.properties.CezannePropertiesCezanne;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.RenderingHints;
import java.lang.reflect.Field;

/**
 * Converts a string property value to the related {@link RenderingHints} constant.
 * 
 */
@CodeGroup("cezanne-core")
public class RenderingHintBinding extends PropertyBinding<String, Object> {

	/** The decoded message strings. */
	private static final String[] strings;

	static {
		final String[] values = { "", "", "" };
		for (int index = 0; index < values.length; index++) {
			final char[] chars = values[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				final int key;
				switch (position % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 117;
					break;
				}
				chars[position] = (char)(chars[position] ^ key);
				position++;
			}
			values[index] = new String(chars).intern();
		}
		strings = values;
	}

	public RenderingHintBinding() {
		super(CezannePropertiesCezanne.RENDERING_HINT);
	}

	@Override
	protected Object convert(String src) {
		// A null input returns null without logging anything.
		if (src == null) {
			return null;
		}

		try {
			// The prefix comes from strings[1], so the property value supplies only the rest of
			// the field name; any unknown name lands in the catch.
			final Field hintField = RenderingHints.class.getField(strings[1] + src);
			return hintField.get(null);
		} catch (Exception e) {
			logger.warn(this, strings[0] + src + strings[2], e);
			return null;
		}
	}

}
