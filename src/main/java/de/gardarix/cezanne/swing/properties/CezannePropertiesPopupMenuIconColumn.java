package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The style properties of the icon column of popup menus.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesPopupMenuIconColumn {

	/** The gap on each side of the item icons. */
	IntegerProperty COLUMN_VALUE = new IntegerProperty("columnValue", 2);

	/** Whether the column is painted across the whole menu when only icons are shown. */
	CezanneProperty<Boolean> FULL_WIDTH = new CezanneProperty<Boolean>("fullWidth", Boolean.class, Boolean.FALSE);
}
