package de.gardarix.cezanne;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * The delegate of a part of a component (such as a title bar) with a context of its own.
 *
 * @param <T> the component type
 */
public interface CezanneSubRegionUI<T extends JComponent> extends CezanneUI<T> {

	/**
	 * @return the bounds of the part within the component
	 */
	Rectangle getRegionBounds();

	/**
	 * @return the name the style of the part is selected by
	 */
	String getRegionName();

	/**
	 * @return the tag the style of the part is selected by
	 */
	String getRegionTag();

	/**
	 * @return the colour of the part's title for the given use
	 */
	Color getTitleColor(ColorUsage usage);
}
