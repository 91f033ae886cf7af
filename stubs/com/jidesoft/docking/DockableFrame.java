// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.docking;

import javax.swing.JComponent;
import javax.swing.UIManager;

/** Stand-in: a frame that a docking manager docks, holding its manager. */
public class DockableFrame extends JComponent {
	private static final long serialVersionUID = 1L;

	private final DockingManager dockingManager;

	public DockableFrame(DockingManager dockingManager) {
		this.dockingManager = dockingManager;
		updateUI();
	}

	public DockingManager getDockingManager() {
		return dockingManager;
	}

	@Override
	public String getUIClassID() {
		return "DockableFrameUI";
	}

	@Override
	public void updateUI() {
		setUI(UIManager.getUI(this));
	}
}
