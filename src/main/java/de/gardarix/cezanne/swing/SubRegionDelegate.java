package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The layout of an internal frame, kept apart from its delegate: the title pane and the other edge
 * panes of the delegate around the root pane, within the frame's insets.
 */
@CodeGroup("cezanne-core")
public class SubRegionDelegate extends BasicInternalFrameUI.InternalFrameLayout {

	public SubRegionDelegate(CezanneInternalFrameUI ui) {
		ui.super();
	}
}
