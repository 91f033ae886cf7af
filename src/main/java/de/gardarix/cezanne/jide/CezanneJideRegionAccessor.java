package de.gardarix.cezanne.jide;

import de.gardarix.cezanne.CezanneDelegatingRegionAccessor;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.CezanneRegionAccessor;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;

/**
 * A region accessor that places a JIDE component's part in the region of the given name, where
 * the look and feel has one; all else it hands on.
 */
@CodeGroup("cezanne-jide-common")
public class CezanneJideRegionAccessor extends CezanneDelegatingRegionAccessor {

	protected final String regionName;

	public CezanneJideRegionAccessor(CezanneRegionAccessor delegate, String regionName) {
		super(delegate);
		this.regionName = regionName;
	}

	@Override
	public CezanneRegion getRegion(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui) {
		CezanneRegion region = laf == null || laf.getRegionProvider() == null ? null
				: laf.getRegionProvider().getRegionByName(regionName);
		return region != null ? region : super.getRegion(laf, component, ui);
	}
}
