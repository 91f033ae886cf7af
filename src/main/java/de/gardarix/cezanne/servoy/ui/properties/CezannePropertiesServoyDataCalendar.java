/*
 * Marker interface that adds no members to CezannePropertiesPanel; it gives the data-calendar
 * properties their own type, annotated as a reflection target.
 */
package de.gardarix.cezanne.servoy.ui.properties;

import de.gardarix.cezanne.swing.properties.CezannePropertiesPanel;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-servoy")
public interface CezannePropertiesServoyDataCalendar extends CezannePropertiesPanel
{
}
