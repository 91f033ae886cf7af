package de.gardarix.cezanne.devtools.binding.convert;

import de.gardarix.cezanne.devtools.binding.ValueConverter;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Converts a null value to the {@link #nullValue} and back.
 * 
 * @param <SOURCE>
 *            the type of the source and target properties
 */
@PrivateAPI
@CodeGroup("cezanne-devtools")
public class NullConverter<SOURCE> implements ValueConverter<SOURCE, SOURCE> {

	/** the null value */
	protected SOURCE nullValue;

	/**
	 * Create the converter. When the property is null, {@code nullValue} it will be passed to the target property.
	 * Conversely, {@code nullValue} the model will be null again. Any other calue is copied between model and value
	 * untouched.
	 * 
	 * @param nullValue
	 *            the value to use instead of null
	 */
	@PrivateAPI
	public NullConverter(SOURCE nullValue) {
		this.nullValue = nullValue;
	}

	@Override
	public SOURCE convert(SOURCE source, SOURCE target) {
		if (source == null) {
			return nullValue;
		}
		return source;
	}

	@Override
	public SOURCE convertBack(SOURCE source, SOURCE target) {
		if (Util.equals(target, nullValue)) {
			return null;
		}
		return target;
	}

}
