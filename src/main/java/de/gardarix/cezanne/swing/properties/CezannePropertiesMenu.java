package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The style properties of menus; a menu is a menu item too.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesMenu extends CezannePropertiesMenuItem {

	/** The value of the menu specific Swing property the menu UI installs. */
	CezanneProperty<Object> MENU_INSTALLED_PROPERTY = new CezanneProperty<Object>("menuInstalledProperty", Object.class);

	/** The delay in milliseconds before a sub menu pops up. */
	IntegerProperty DELAY = new IntegerProperty("delay", 200);
}
