package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.PanelStyleBinding;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;

/**
 * Attaches a UI to a title pane that JIDE paints through the theme painter, so that its
 * background is painted in the title pane region.
 */
@CodeGroup("cezanne-jide-dock")
public class AttachedUIInstaller {

	private AttachedUIInstaller() {
	}

	public static void install(JComponent titlePane) {
		CezanneUtil.setAttachedUI(titlePane, new AttachedBaseUI<JComponent>(titlePane, PanelStyleBinding.defaultBinding));
	}
}
