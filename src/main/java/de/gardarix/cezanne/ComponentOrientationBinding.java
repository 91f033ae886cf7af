/*
 * Converts a string property value to a ComponentOrientation by reading, through reflection, the
 * public static field of ComponentOrientation whose name equals the string. The static block
 * prepares the two message parts that wrap the value in the warning logged when the lookup fails.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.swing.properties.CezannePropertiesCezanne;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.ComponentOrientation;
import java.lang.reflect.Field;

/**
 * A {@link PropertyBinding} that transforms a {@link String} property value into
 * it's related {@link ComponentOrientation} instance.
 * 
 */
@CodeGroup("cezanne-core")
public class ComponentOrientationBinding extends PropertyBinding<String, ComponentOrientation> {

	/** The decoded message strings. */
	private static final String[] strings;

	static {
		final String[] values = { "", "" };
		for (int index = 0; index < values.length; index++) {
			final char[] chars = values[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				final int key;
				// The key repeats every five characters, so position 7 uses the same key as
				// position 2.
				switch (position % 5) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 126;
					break;
				}
				chars[position] = (char)(chars[position] ^ key);
				position++;
			}
			values[index] = new String(chars).intern();
		}
		strings = values;
	}

	public ComponentOrientationBinding() {
		super(CezannePropertiesCezanne.COMPONENT_ORIENTATION);
	}

	@Override
	protected ComponentOrientation convert(String src) {
		if (src == null) {
			return null;
		}

		try {
			// getField needs the exact name of a public field; a name with no such field throws,
			// and the catch logs it and returns null.
			Field totalField = ComponentOrientation.class.getField(src);
			return (ComponentOrientation)totalField.get(null);
		} catch (Exception e) {
			logger.warn(this, strings[0] + src + strings[1], e);
			return null;
		}
	}

}
