package de.gardarix.cezanne.devtools.binding.convert;

import de.gardarix.cezanne.devtools.binding.ValueConverter;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Inverts the given converter: All source and target values are inverted, too.
 * 
 * @param <SOURCE>
 *            the source value type
 * @param <TARGET>
 *            the target value type
 */
@PrivateAPI
@CodeGroup("cezanne-devtools")
public class ReverseConverter<SOURCE, TARGET> implements ValueConverter<SOURCE, TARGET> {

	/** the actual converter to use */
	protected ValueConverter<TARGET, SOURCE> converter;

	/**
	 * Create a new reverse converter.
	 * 
	 * @param converter
	 *            the actual converter to use for conversion. This class just swaps source and target arguments of the
	 *            conversion method.
	 */
	@PrivateAPI
	public ReverseConverter(ValueConverter<TARGET, SOURCE> converter) {
		this.converter = converter;
	}

	@Override
	public TARGET convert(SOURCE source, TARGET target) {
		return converter.convertBack(target, source);
	}

	@Override
	public SOURCE convertBack(SOURCE source, TARGET target) {
		return converter.convert(target, source);
	}

}
