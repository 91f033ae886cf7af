package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

/**
 * A switch the title pane layout reads; off unless a tool sets it.
 */
@CodeGroup("cezanne-core")
public final class LayoutFlags {

	public static boolean toggled;

	private LayoutFlags() {
	}
}
