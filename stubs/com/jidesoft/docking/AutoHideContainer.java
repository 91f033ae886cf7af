// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.docking;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import com.jidesoft.swing.SidePaneItem;

/** Stand-in: the container of the side pane items of the frames auto-hidden on one side. */
public class AutoHideContainer extends JComponent {
	private static final long serialVersionUID = 1L;

	private final Map<DockableFrame, SidePaneItem> items = new HashMap<DockableFrame, SidePaneItem>();

	public SidePaneItem getSidePaneItem(DockableFrame frame) {
		return items.get(frame);
	}
}
