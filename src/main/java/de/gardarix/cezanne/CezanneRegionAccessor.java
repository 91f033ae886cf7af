package de.gardarix.cezanne;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Reads the values a style is selected by (region, name, tag, orientation, direction, binding value,
 * state, bounds) from a component and its UI delegate; either may be null.
 *
 * @see CezanneStandardRegionAccessor
 */
public interface CezanneRegionAccessor {

	CezanneRegion getRegion(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui);

	String getName(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui);

	String getTag(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui);

	CezanneOrientation getOrientation(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui);

	CezanneDirection getDirection(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui);

	String getCustomStyleBindingValue(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui);

	int getState(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui);

	Rectangle getBounds(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui);
}
