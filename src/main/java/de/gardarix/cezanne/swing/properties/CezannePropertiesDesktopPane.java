package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesDesktopPane {

	/** Whether iconified frames are gathered on an icon panel. */
	CezanneProperty<Boolean> ICON_PANEL_ENABLED = new CezanneProperty<Boolean>("iconPanelEnabled", Boolean.class, Boolean.TRUE);
}
