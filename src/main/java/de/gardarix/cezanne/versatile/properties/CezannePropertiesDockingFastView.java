package de.gardarix.cezanne.versatile.properties;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The style properties of a frame that slides out of a side of the window; it has none beyond those of its region.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesDockingFastView {
}
