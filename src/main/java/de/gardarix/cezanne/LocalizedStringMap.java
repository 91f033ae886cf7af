package de.gardarix.cezanne;

import java.util.LinkedHashMap;

import de.gardarix.cezanne.theme.CezanneThemeLocator;

/**
 * The string parameters of a theme element, with the locator of the theme they were read from (to
 * resolve the resources they name). Each consumer removes the parameters it reads;
 * {@link #assertEmpty()} then finds the unknown ones.
 */
public class LocalizedStringMap extends LinkedHashMap<String, String> {

	private static final long serialVersionUID = 1L;

	protected final transient CezanneThemeLocator themeLocator;

	public LocalizedStringMap(CezanneThemeLocator themeLocator) {
		this.themeLocator = themeLocator;
	}

	public CezanneThemeLocator getThemeLocator() {
		return themeLocator;
	}

	/**
	 * Removes a parameter.
	 *
	 * @return its value, or the default if it is not set
	 */
	public String removeOrDefault(String key, String defaultValue) {
		String value = remove(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * @throws IllegalArgumentException if a parameter is left that nothing read
	 */
	public void assertEmpty() {
		if (!isEmpty()) {
			throw new IllegalArgumentException("Unknown parameters " + keySet());
		}
	}
}
