package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesTabbedPaneTabArea {

	/** The gap between two tabs. */
	IntegerProperty areaGap = new IntegerProperty("areaGap", 0);

	/** The minimum size of the tab area. */
	CezanneProperty<Dimension> areaSize = new CezanneProperty<Dimension>("areaSize", Dimension.class, new Dimension(0, 0));
}
