package de.gardarix.cezanne.jide.ui.properties;

import de.gardarix.cezanne.property.CezanneColorProperty;
import de.gardarix.cezanne.property.IconProperty;

import java.awt.Color;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The style properties of a status bar item that shows the memory in use.
 */
@ReflectionTarget
@CodeGroup("cezanne-jide-common")
public interface CezannePropertiesJideStatusBarItem {

	/** The icon of the button that collects the garbage. */
	IconProperty GC_ICON = new IconProperty("gcIcon");

	/** The colour of the bar of the memory in use. */
	CezanneColorProperty FILL_COLOR = new CezanneColorProperty("fillColor", (Color) null);

	CezanneColorProperty BACKGROUND_COLOR = new CezanneColorProperty("backgroundColor", (Color) null);
}
