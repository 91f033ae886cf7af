// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.docking.event;

/** Stand-in: a listener that ignores every event, to override in part. */
public class DockableFrameAdapter implements DockableFrameListener {
	@Override
	public void dockableFrameAutohideShowing(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameAutohidden(DockableFrameEvent e) {
	}
}
