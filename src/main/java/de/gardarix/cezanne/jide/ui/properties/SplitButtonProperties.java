package de.gardarix.cezanne.jide.ui.properties;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The style properties of a split button; it has none beyond those of its region.
 */
@ReflectionTarget
@CodeGroup("cezanne-jide-common")
public interface SplitButtonProperties {
}
