package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesSpinner {

	/** Whether the spinner shows a rollover state while the mouse is over its buttons or editor. */
	CezanneProperty<Boolean> TRACK_ROLLOVER = new CezanneProperty<Boolean>("trackRollover", Boolean.class, Boolean.TRUE);

	/** Whether the spinner shows a focused state while its editor has the focus. */
	CezanneProperty<Boolean> TRACK_FOCUS = new CezanneProperty<Boolean>("trackFocus", Boolean.class, Boolean.TRUE);
}
