package de.gardarix.cezanne.devtools.binding.convert;

import de.gardarix.cezanne.devtools.binding.ValueConverter;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Converts some element of the source type to the boolean values. There are two special values to convert to, every
 * other input is converted with the default value.
 * 
 * @param <SOURCE>
 *            the source type
 */
@PrivateAPI
@CodeGroup("cezanne-devtools")
public class ToBooleanConverter<SOURCE> implements ValueConverter<SOURCE, Boolean> {

	/** the value to convert in "true" */
	protected SOURCE trueSource;

	/** the value to convert to "false" */
	protected SOURCE falseSource;

	/** the value to use for all other source values */
	protected boolean defaultValue;

	/**
	 * Create a converter.
	 * 
	 * @param trueSource
	 *            the source value to be translated to {@code true}
	 * @param falseSource
	 *            the source value to be translated to {@code false}
	 * @param defaultValue
	 *            the value to use for all other values
	 */
	@PrivateAPI
	public ToBooleanConverter(SOURCE trueSource, SOURCE falseSource, boolean defaultValue) {
		this.trueSource = trueSource;
		this.falseSource = falseSource;
		this.defaultValue = defaultValue;
	}

	@Override
	public Boolean convert(SOURCE source, Boolean target) {
		if (Util.equals(trueSource, source)) {
			return Boolean.TRUE;
		}
		if (Util.equals(falseSource, source)) {
			return Boolean.FALSE;
		}
		return defaultValue;
	}

	@Override
	public SOURCE convertBack(SOURCE source, Boolean target) {
		if (target == null) {
			return defaultValue ? trueSource : falseSource;
		}
		return target ? trueSource : falseSource;
	}

}
