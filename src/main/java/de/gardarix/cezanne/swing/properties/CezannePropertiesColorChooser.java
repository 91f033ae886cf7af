package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.colorchooser.AbstractColorChooserPanel;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesColorChooser {

	/** The chooser panels; the Swing default panels if the theme gives none. */
	CezanneProperty<AbstractColorChooserPanel[]> ChooserPanels = new CezanneProperty<AbstractColorChooserPanel[]>("chooserPanels", AbstractColorChooserPanel[].class);
}
