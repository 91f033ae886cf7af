/*
 * Holds empty styling and property-change hooks for Cezanne combo boxes; CezanneComboPopup calls
 * styleRenderComponent on each row it measures, so a subclass can change how rows are sized
 * without changing the popup.
 */
package de.gardarix.cezanne.swing.combobox;

import de.gardarix.cezanne.CezanneSerializable;
import de.gardarix.cezanne.swing.CezanneComboBoxUI;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneComboBoxService implements CezanneSerializable {
	private static final long serialVersionUID = 1L;

    @PrivateAPI
    public void styleRenderComponent(CezanneComboBoxUI ui, Component component) {
    }

    @PrivateAPI
    public void styleEditComponent(CezanneComboBoxUI ui, Component component) {
    }

    @PrivateAPI
    public void propertyChange(CezanneComboBoxUI ui, PropertyChangeEvent event) {
    }

}
