package de.gardarix.cezanne.versatile.properties;

import de.gardarix.cezanne.property.IconProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The style properties of the title pane of a collapsible (or task) pane.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesCollapsiblePaneTitlePane {

	/** The icon of the expand button while the pane is expanded. */
	IconProperty expandedIconProperty = new IconProperty("expandedIcon");

	/** The icon of the expand button while the pane is collapsed. */
	IconProperty collapsedIconProperty = new IconProperty("collapsedIcon");

	/** The icon painted over the button of the panes whose style draws its own button, while expanded. */
	IconProperty expandedStyleProperty = new IconProperty("expandedStyleIcon");

	/** As {@link #expandedStyleProperty}, while collapsed. */
	IconProperty collapsedStyleProperty = new IconProperty("collapsedStyleIcon");

	IconProperty EXPANDED_ICON = expandedIconProperty;

	IconProperty COLLAPSED_ICON = collapsedIconProperty;
}
