package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;

/**
 * The UI attached to the container of the frames auto-hidden on one side of a docking manager:
 * its style follows whether a frame is shown from it.
 */
@CodeGroup("cezanne-jide-dock")
public class AutoHideContainerUI extends AttachedBaseUI<JComponent> {

	public AutoHideContainerUI(JComponent container) {
		super(container);
	}

	/** Selects the style anew after a frame was auto-hidden or shown. */
	public void updateAutoHideState() {
		if (getContext() != null) {
			getContext().updateStyle();
			getJComponent().repaint();
		}
	}
}
