package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneInsetsProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Insets;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesPopupMenu {

	/** The insets of the popup window around the menu. */
	CezanneInsetsProperty POPUP_INSETS = new CezanneInsetsProperty("popupInsets", new Insets(0, 0, 0, 0));
}
