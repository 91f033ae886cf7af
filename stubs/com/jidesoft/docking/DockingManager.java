// Stand-in for the commercial JIDE type of this name (no registry serves it): only what this project calls.
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameListener;

/** Stand-in: the manager of the dockable frames of a window. */
public interface DockingManager {
	void addDockableFrameListener(DockableFrameListener l);

	void removeDockableFrameListener(DockableFrameListener l);

	/** @param side one of the {@link DockContext} DOCK_SIDE_ values */
	AutoHideContainer getAutoHideContainer(int side);
}
