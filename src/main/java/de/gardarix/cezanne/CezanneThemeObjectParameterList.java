package de.gardarix.cezanne;

import java.util.Iterator;

import de.gardarix.cezanne.theme.CezanneThemeLocator;

/**
 * The child values of a theme element, read in order by the object they configure. After the
 * object took its values, {@link #validate()} finds the ones it left.
 */
public class CezanneThemeObjectParameterList {

	protected final CezanneThemeLocator themeLocator;
	protected final Iterator<Object> values;

	public CezanneThemeObjectParameterList(CezanneThemeLocator themeLocator, Iterator<Object> values) {
		this.themeLocator = themeLocator;
		this.values = values;
	}

	public boolean hasNext() {
		return values.hasNext();
	}

	/**
	 * @return the next value, or null if none is left
	 * @throws IllegalArgumentException if the next value is not of the given type
	 */
	public <T> T getNext(Class<T> type) {
		if (!values.hasNext()) {
			return null;
		}
		Object value = values.next();
		if (value != null && !type.isInstance(value)) {
			throw new IllegalArgumentException("Expected " + type.getSimpleName() + " but found " + value);
		}
		return type.cast(value);
	}

	/**
	 * @throws IllegalArgumentException if a value is left that nothing read
	 */
	public void validate() {
		if (values.hasNext()) {
			throw new IllegalArgumentException("Unexpected value " + values.next());
		}
	}
}
