// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.docking;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import com.jidesoft.docking.event.DockableFrameListener;

/** Stand-in: a docking manager holding its listeners, one auto-hide container a side. */
public class DefaultDockingManager implements DockingManager {
	private final EventListenerList listeners = new EventListenerList();
	private final Map<Integer, AutoHideContainer> autoHideContainers = new HashMap<Integer, AutoHideContainer>();
	@Override
	public void addDockableFrameListener(DockableFrameListener l) {
		listeners.add(DockableFrameListener.class, l);
	}

	@Override
	public void removeDockableFrameListener(DockableFrameListener l) {
		listeners.remove(DockableFrameListener.class, l);
	}

	@Override
	public AutoHideContainer getAutoHideContainer(int side) {
		return autoHideContainers.computeIfAbsent(side, s -> new AutoHideContainer());
	}

	/** Stand-in: the panel holding the docked frames. */
	public class MainPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		public DockingManager getDockingManager() {
			return DefaultDockingManager.this;
		}
	}
}
