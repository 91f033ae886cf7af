package de.gardarix.cezanne.jide.ui.properties;

import de.gardarix.cezanne.property.IconProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The style properties of a breadcrumb bar.
 */
@ReflectionTarget
@CodeGroup("cezanne-jide-common")
public interface CezanneJideBreadcrumbBar {

	/** The icon between two steps of the path. */
	IconProperty NEXT_ICON = new IconProperty("nextIcon");

	/** The icon of the button that opens the list of the next steps. */
	IconProperty DROP_DOWN_ICON = new IconProperty("dropDownIcon");
}
