package de.gardarix.cezanne.versatile.properties;

import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The style properties of a container of collapsible (or task) panes.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesCollapsiblePaneContainer {

	/** The gap between the panes; -1 keeps the gap of the layout. */
	IntegerProperty GAP_PROPERTY = new IntegerProperty("gap", -1);
}
