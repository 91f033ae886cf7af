/*
 * Declares one property for panels, whose default is a single CezannePanelService instance built
 * once, when this interface is initialised.
 */
package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.panel.CezannePanelService;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesPanel {

	/** The service that completes the styling of a panel. */
	CezanneProperty<CezannePanelService> PANEL_SERVICE = new CezanneProperty<CezannePanelService>("panelService", CezannePanelService.class, new CezannePanelService());
}
