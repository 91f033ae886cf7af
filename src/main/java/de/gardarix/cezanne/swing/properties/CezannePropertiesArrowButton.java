package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneSizeProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesArrowButton {

	/** The minimum size of an arrow button. */
	CezanneSizeProperty OneTouchButtonLayout = new CezanneSizeProperty("minimumSize", new Dimension(16, 16));

	/** The preferred size of an arrow button of a tab control. */
	CezanneSizeProperty PREFERRED_SIZE = new CezanneSizeProperty("preferredSize", new Dimension(16, 16));

	/** The size of the arrow. */
	CezanneSizeProperty arrowSizeProperty = new CezanneSizeProperty("arrowSize", new Dimension(9, 9));

	/** The margin of a split button arrow. */
	CezanneSizeProperty MARGIN = new CezanneSizeProperty("margin", new Dimension(0, 0));
}
