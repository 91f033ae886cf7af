package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The style properties of the accelerator column of menu items.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesMenuElementAccelerator {

	/** The separator between the modifiers and the key. */
	CezanneProperty<String> ACCELERATOR_TEXT = new CezanneProperty<String>("acceleratorText", String.class, "+");

	/** The alignment of the text in the accelerator column, as a CezanneDirection ordinal. */
	IntegerProperty alignment = new IntegerProperty("alignment", CezanneDirection.WEST.ordinal());
}
