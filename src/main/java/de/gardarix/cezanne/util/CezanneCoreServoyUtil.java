package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JSplitPane;

/**
 * Access to the Servoy components, which the Servoy delegates reach by reflection only.
 */
@CodeGroup("cezanne-util")
public final class CezanneCoreServoyUtil {

	private CezanneCoreServoyUtil() {
	}

	/**
	 * @return the class of the split pane that holds the flag the Servoy split pane delegate sets while
	 *         it updates the style
	 */
	public static Class<?> getFieldOwner() {
		return JSplitPane.class;
	}
}
