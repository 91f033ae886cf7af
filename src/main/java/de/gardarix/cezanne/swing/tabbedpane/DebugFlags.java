package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Switches the tabbed pane classes read; all are off unless a tool sets them.
 */
@CodeGroup("cezanne-core")
public final class DebugFlags {

	/** Read by the tab layout. */
	public static boolean active;

	/** Read by the panel of the tab components. */
	public static boolean controlFlag;

	/** Whether a tab is measured by its title text even where it has an HTML view. */
	public static boolean BASIC_TABBEDPANE_PREFERRED_SIZE;

	private DebugFlags() {
	}
}
