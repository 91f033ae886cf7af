package de.gardarix.cezanne.devtools.binding.convert;

import de.gardarix.cezanne.color.CezanneColorUtil;
import de.gardarix.cezanne.devtools.binding.ValueConverter;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;

/**
 * Converts a colour to its hex text ("#RRGGBB", or "#AARRGGBB" where it is not opaque) and back.
 */
@CodeGroup("cezanne-devtools")
public class ColorHexConverter implements ValueConverter<Color, String> {

	@Override
	public String convert(Color source, String target) {
		return CezanneColorUtil.formatColor(source);
	}

	@Override
	public Color convertBack(Color source, String target) {
		return CezanneColorUtil.parseColor(target);
	}
}
