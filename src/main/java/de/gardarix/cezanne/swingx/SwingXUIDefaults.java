package de.gardarix.cezanne.swingx;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.CezanneService;
import de.gardarix.cezanne.uidefaults.FlagHolder;
import de.gardarix.cezanne.uidefaults.PropertyMap2;
import de.gardarix.cezanne.uidefaults.RegionUIDefaults;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-swingx")
public class SwingXUIDefaults extends RegionUIDefaults
{
	private static final String regionPrefix = "".intern();

	@Override
	protected FlagHolder createFlagHolder()
	{
		return CezanneService.getInstance()
		                     .useAlternativeDefaults() ? new SwingXAltDefaults() : new SwingXDefaults();
	}

	public void applyToAllRegions( PropertyMap2 startHereOriginal )
	{
		final boolean stopAfterFirst = PackageKeys.stopAfterFirst;

		for (CezanneRegion region : CezanneUtil.getRegions( PackageKeys.class )) {
			applyToRegion( startHereOriginal, region );
			if (stopAfterFirst) {
				return;
			}
		}
	}

	@Override
	public void applyToRegion( PropertyMap2 defaults, final CezanneRegion region )
	{
		// Delegating regions are skipped.
		if (region.isDelegating()) {
			return;
		}

		applyRegionDefault( defaults, region.getName(), regionPrefix + region.getName() );
	}
}
