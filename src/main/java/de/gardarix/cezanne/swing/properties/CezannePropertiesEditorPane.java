package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesEditorPane {

	/** Whether the component follows the mouse for a rollover state. */
	CezanneProperty<Boolean> ROLLOVER_ENABLED = new CezanneProperty<Boolean>("rolloverEnabled", Boolean.class, Boolean.FALSE);
}
