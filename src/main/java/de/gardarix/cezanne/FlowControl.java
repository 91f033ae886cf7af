package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Flow flag of the region registry's loops: 0 lets a loop run over all its items.
 */
@CodeGroup("cezanne-core")
public class FlowControl {

	public static int flag;
}
