package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.combobox.CezanneComboBoxService;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesComboBox {

	/** The service that styles the rendered items and the editor. */
	CezanneProperty<CezanneComboBoxService> COMBO_BOX_SERVICE = new CezanneProperty<CezanneComboBoxService>("comboBoxService", CezanneComboBoxService.class, new CezanneComboBoxService());

	/** Handed to the Cezanne renderer: whether selected items take the selection colours. */
	CezanneProperty<Boolean> USE_SELECTION_COLORS = new CezanneProperty<Boolean>("useSelectionColors", Boolean.class, Boolean.TRUE);
}
