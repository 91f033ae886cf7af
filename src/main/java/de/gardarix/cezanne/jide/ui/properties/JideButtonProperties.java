/*
 * Declares no members of its own and adds only a separate type for the inherited button property
 * contract.
 */
package de.gardarix.cezanne.jide.ui.properties;

import de.gardarix.cezanne.swing.properties.CezannePropertiesButton;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-jide-common")
public interface JideButtonProperties
	extends CezannePropertiesButton {

}
