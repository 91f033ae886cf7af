// Stand-in for the commercial JIDE type of this name (no registry serves it): only what this project calls.
package com.jidesoft.docking.event;

import java.util.EventListener;

/** Stand-in: hears a dockable frame being auto-hidden and shown again. */
public interface DockableFrameListener extends EventListener {
	void dockableFrameAutohideShowing(DockableFrameEvent e);

	void dockableFrameAutohidden(DockableFrameEvent e);
}
