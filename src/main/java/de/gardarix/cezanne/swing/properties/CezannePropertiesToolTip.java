package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesToolTip {

	/** The width of the shadow at the right and bottom edge of the tip. */
	IntegerProperty SHADOW_SIZE = new IntegerProperty("shadowSize", 0);
}
