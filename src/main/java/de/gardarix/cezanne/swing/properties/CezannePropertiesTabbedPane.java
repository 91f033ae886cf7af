/*
 * Declares one property for tabbed panes, whose default is a single CezanneTabbedPaneService
 * instance built once, when this interface is initialised.
 */
package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.tabbedpane.CezanneTabbedPaneService;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesTabbedPane {

	/** The service that styles the tabs. */
	CezanneProperty<CezanneTabbedPaneService> TabbedPaneServiceLocator = new CezanneProperty<CezanneTabbedPaneService>("tabbedPaneService", CezanneTabbedPaneService.class, new CezanneTabbedPaneService());
}
