package de.gardarix.cezanne.versatile.properties;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The style properties of the root panel of a docking window; it has none beyond those of its region.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesDockingRoot {
}
