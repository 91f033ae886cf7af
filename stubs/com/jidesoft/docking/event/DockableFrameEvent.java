// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.docking.event;

import java.util.EventObject;

/** Stand-in: an event of a dockable frame, carrying the frame as its source. */
public class DockableFrameEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public DockableFrameEvent(Object source) {
		super(source);
	}
}
