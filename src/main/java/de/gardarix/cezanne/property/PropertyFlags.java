package de.gardarix.cezanne.property;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Flow flag that the properties read and toggle while they resolve their values.
 */
@CodeGroup("cezanne-core")
public class PropertyFlags {

	public static boolean active;
}
