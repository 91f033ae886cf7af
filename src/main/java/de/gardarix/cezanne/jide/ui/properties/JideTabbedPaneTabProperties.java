/*
 * Declares no members of its own and adds only a separate type for the inherited tabbed-pane tab
 * property contract.
 */
package de.gardarix.cezanne.jide.ui.properties;

import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneTab;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-jide-common")
public interface JideTabbedPaneTabProperties
	extends CezannePropertiesTabbedPaneTab {

}
