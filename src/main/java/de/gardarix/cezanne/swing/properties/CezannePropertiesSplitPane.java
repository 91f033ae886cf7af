package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesSplitPane {

	/** Whether the divider's one-touch buttons and regions are mirrored. */
	CezanneProperty<Boolean> mirroredStyle = new CezanneProperty<Boolean>("mirrored", Boolean.class, Boolean.FALSE);
}
