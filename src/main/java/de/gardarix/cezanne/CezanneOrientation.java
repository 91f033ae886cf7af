package de.gardarix.cezanne;

import java.awt.ComponentOrientation;
import java.util.Locale;

/**
 * The horizontal reading order of a component, as styles bind it.
 */
public enum CezanneOrientation {
	LEFT_TO_RIGHT, RIGHT_TO_LEFT;

	/**
	 * @return the orientation of the given component orientation (left to right for null)
	 */
	public static CezanneOrientation fromComponentOrientation(ComponentOrientation orientation) {
		return orientation == null || orientation.isLeftToRight() ? LEFT_TO_RIGHT : RIGHT_TO_LEFT;
	}

	/**
	 * @return the name a style binds the orientation by
	 */
	public String getOrientationName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
