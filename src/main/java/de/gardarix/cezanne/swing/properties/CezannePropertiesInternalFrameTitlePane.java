/*
 * Declares the title pane's minimum size, which defaults to 0 by 0, a border switch that is off by
 * default, and a title direction that defaults to WEST.
 */
package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesInternalFrameTitlePane {

	CezanneProperty<Dimension> MINIMUM_SIZE = new CezanneProperty<Dimension>("minimumSize", Dimension.class, new Dimension(0, 0));

	CezanneProperty<Boolean> BORDER_ENABLED = new CezanneProperty<Boolean>("borderEnabled", Boolean.class, Boolean.FALSE);

	/** Where the title stands. */
	CezanneProperty<CezanneDirection> DIRECTION = new CezanneProperty<CezanneDirection>("direction", CezanneDirection.class, CezanneDirection.WEST);
}
