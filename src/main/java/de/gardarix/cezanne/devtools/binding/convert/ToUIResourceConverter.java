/*
 * Wraps Color values in ColorUIResource on convert and turns them back into plain Colors on
 * convertBack, so they are marked as look-and-feel defaults only while on the target side; every
 * other value, and null, passes through unchanged.
 */
package de.gardarix.cezanne.devtools.binding.convert;

import de.gardarix.cezanne.devtools.binding.ValueConverter;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import javax.swing.plaf.UIResource;

/**
 * Converts values to {@link UIResource} values. The target value is created by the {@link #convert(Object, Object)}
 * method.
 */
@PrivateAPI
@CodeGroup("cezanne-devtools")
public class ToUIResourceConverter<SOURCE> implements ValueConverter<SOURCE, SOURCE> {

	public static boolean useUIResources = false;

	/**
	 * Create the converter.
	 */
	@PrivateAPI
	public ToUIResourceConverter() {
	}

	@Override
	public SOURCE convert(SOURCE source, SOURCE target) {
		// A value that already is a UIResource is returned as it is, so a color is never wrapped
		// twice.
		if (source != null && !(source instanceof javax.swing.plaf.UIResource)) {
			if (source instanceof java.awt.Color) {
				source = cast(new javax.swing.plaf.ColorUIResource((java.awt.Color) source));
			}
		}
		return source;
	}

	@Override
	public SOURCE convertBack(SOURCE source, SOURCE target) {
		if (target instanceof javax.swing.plaf.UIResource) {
			if (target instanceof java.awt.Color) {
				// Passing the ARGB value with hasalpha true keeps the alpha channel in the plain
				// copy.
				target = cast(new java.awt.Color(((java.awt.Color) target).getRGB(), true));
			}
		}
		return target;
	}

	@SuppressWarnings("unchecked")
	private static <T> T cast(Object value) {
		return (T) value;
	}

}
