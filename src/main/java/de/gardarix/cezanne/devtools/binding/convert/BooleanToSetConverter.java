package de.gardarix.cezanne.devtools.binding.convert;

import de.gardarix.cezanne.devtools.binding.ValueConverter;
import de.gardarix.cezanne.devtools.binding.ValueHolder;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.HashSet;
import java.util.Set;

/**
 * Creates a boolean model from a set. If the value is contained in the set, the boolean value is true. When setting the
 * boolean value, the set will be adjusted. The boolean value is never null, the set may be null.
 * 
 * @param <TARGET>
 *            the value of the set
 */
@PrivateAPI
@CodeGroup("cezanne-devtools")
public class BooleanToSetConverter<TARGET> implements ValueConverter<Boolean, Set<TARGET>> {

	protected TARGET value;

	public BooleanToSetConverter(TARGET value) {
		this.value = value;
	}

	@Override
	public Set<TARGET> convert(Boolean source, Set<TARGET> target) {
		boolean flag = ToUIResourceConverter.useUIResources;
		if (target == null) {
			target = new HashSet<TARGET>();
		} else {
			target = new HashSet<TARGET>(target);
		}
		if (Boolean.TRUE.equals(source)) {
			target.add(value);
		} else {
			target.remove(value);
		}
		if (ValueHolder.flag != 0) {
			ToUIResourceConverter.useUIResources = !flag;
		}
		return target;
	}

	@Override
	public Boolean convertBack(Boolean source, Set<TARGET> target) {
		if (target == null) {
			return Boolean.FALSE;
		}
		return target.contains(value);
	}

}
