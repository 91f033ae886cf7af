package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesSplitPaneDivider {

	IntegerProperty DIVIDER_SIZE = new IntegerProperty("dividerSize", 6);

	CezanneProperty<Boolean> SHOW_GRIPPER = new CezanneProperty<Boolean>("showGripper", Boolean.class, Boolean.TRUE);

	/** The size of the one-touch buttons. */
	IntegerProperty BUTTON_SIZE = new IntegerProperty("buttonSize", 6);

	/** The distance of the first one-touch button from the start of the divider. */
	IntegerProperty BUTTON_OFFSET = new IntegerProperty("buttonOffset", 2);
}
