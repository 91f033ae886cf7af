package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;

/**
 * Tells the panels of the SwingX components apart without loading the library.
 */
@CodeGroup("cezanne-util")
public final class CezanneComponentChecks {

	private static final SafeType TITLED_PANEL = new SafeType("org.jdesktop.swingx.JXTitledPanel");

	private static final SafeType COLLAPSIBLE_PANE = new SafeType("org.jdesktop.swingx.JXCollapsiblePane");

	private CezanneComponentChecks() {
	}

	/**
	 * @return whether the component is a SwingX panel of the primary style: a titled panel
	 */
	public static boolean isPrimarySwingXComponent(Component component) {
		return TITLED_PANEL.isInstance(component);
	}

	/**
	 * @return whether the component is a SwingX panel of the secondary style: a collapsible pane
	 */
	public static boolean isSecondarySwingXComponent(Component component) {
		return COLLAPSIBLE_PANE.isInstance(component);
	}
}
