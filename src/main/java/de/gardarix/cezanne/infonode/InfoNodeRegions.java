package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.versatile.PanelStyleBinding;
import de.gardarix.util.integrated.CodeGroup;

/**
 * The regions the InfoNode extension adds to the look and feel.
 */
@CodeGroup("cezanne-infonode")
public final class InfoNodeRegions {

	/** The root window of a docking layout. */
	public static final CezanneRegion DOCKING_ROOT = PanelStyleBinding.DOCKING_ROOT;

	private InfoNodeRegions() {
	}
}
