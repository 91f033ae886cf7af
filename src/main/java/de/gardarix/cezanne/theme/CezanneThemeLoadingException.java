package de.gardarix.cezanne.theme;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Signals that a theme could not be loaded: no loader knows the theme file, the file cannot be read,
 * or its content cannot be parsed. Unchecked, as includes raise it while a theme is being parsed.
 */
@CodeGroup("cezanne-core")
public class CezanneThemeLoadingException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CezanneThemeLoadingException(String message) {
		super(message);
	}

	public CezanneThemeLoadingException(String message, Throwable cause) {
		super(message, cause);
	}
}
