package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;

/**
 * The UI attached to a JIDE panel that paints its own background: the panel style bound by the
 * alternate position.
 */
@CodeGroup("cezanne-jide-common")
public class CezanneJideAlternatePanelAUI extends AttachedBaseUI<JComponent> {

	public CezanneJideAlternatePanelAUI(JComponent panel) {
		super(panel, CezanneSwingRegions.PANEL);
		setPositionKey("alternate");
	}
}
