package de.gardarix.cezanne.theme;

import de.gardarix.util.integrated.CodeGroup;

/**
 * <p>
 * Loads {@code CezanneTheme} objects from theme files.
 * </p>
 */
@CodeGroup("cezanne-core")
public interface ThemeLoader {
	
	/**
	 * Indicates whether the given bytes match this {@code ThemeLoader}'s signature.
	 * 
	 * @param signature the bytes to check
	 * @return <code>true</code> if the data matches this loader's supported type, <code>false</code> if not.
	 */
	public boolean matchesSignature(byte[] signature);
	
	/**
	 * Loads and returns a {@code CezanneTheme} object from an external resource.
	 * 
	 * @param themeLocator the locator for the theme
	 * @param themeOptions the loading options
	 * @return a {@code CezanneTheme} object
	 * @throws CezanneThemeLoadingException if the theme cannot be loaded
	 */
	public CezanneTheme loadTheme(CezanneThemeLocator themeLocator, ThemeOptions themeOptions)
			throws CezanneThemeLoadingException;

}
