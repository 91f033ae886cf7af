package de.gardarix.cezanne.jide.ui.properties;

import de.gardarix.cezanne.property.CezanneInsetsProperty;

import java.awt.Insets;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The style properties of a floor tabbed pane.
 */
@ReflectionTarget
@CodeGroup("cezanne-jide-common")
public interface CezannePropertiesJideFloorTabbedPane {

	/** The space between the pane's border and its buttons and page. */
	CezanneInsetsProperty insetsProperty = new CezanneInsetsProperty("insets", new Insets(0, 0, 0, 0));

	/** The client property whose change lays the pane out anew: the one holding the insets. */
	String propertyName = insetsProperty.getName();
}
