package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;

/**
 * The UI attached to a JIDE panel that takes the plain panel style.
 */
@CodeGroup("cezanne-jide-common")
public class CezanneJideDefaultPanelAUI extends AttachedBaseUI<JComponent> {

	public CezanneJideDefaultPanelAUI(JComponent panel) {
		super(panel, CezanneSwingRegions.PANEL);
	}
}
