package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesInternalFrame {

	/** The images of the frame icon, in several sizes: images or image holders. */
	CezanneProperty<Object[]> iconValues = new CezanneProperty<Object[]>("icons", Object[].class);

	/** A switch of the frame's style that the delegate hands on. */
	CezanneProperty<Boolean> styleFlagValues = new CezanneProperty<Boolean>("styleFlag", Boolean.class, Boolean.FALSE);
}
