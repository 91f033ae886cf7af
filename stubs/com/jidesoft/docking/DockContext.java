// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.docking;

/** Stand-in: the sides a frame can be docked to. */
public class DockContext {
	public static final int DOCK_SIDE_NORTH = 1;
	public static final int DOCK_SIDE_SOUTH = 2;
	public static final int DOCK_SIDE_WEST = 4;
	public static final int DOCK_SIDE_EAST = 8;
}
