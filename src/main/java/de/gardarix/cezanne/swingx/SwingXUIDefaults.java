/*
 * Installs UI defaults for the SwingX regions declared in PackageKeys. createDefaults chooses the
 * defaults class from CezanneService's alternative-defaults setting. applyToAllRegions walks the
 * regions that CezanneUtil.getRegions reports for PackageKeys and passes each one to
 * installRegion. installRegion skips delegating regions and hands the region name, as both name
 * and key prefix, to installRegionDefaults.
 */
package de.gardarix.cezanne.swingx;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.CezanneService;
import de.gardarix.cezanne.uidefaults.FlagHolder;
import de.gardarix.cezanne.uidefaults.PropertyMap2;
import de.gardarix.cezanne.uidefaults.CezanneDefaultInstaller;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-swingx")
public class SwingXUIDefaults extends CezanneDefaultInstaller
{
	private static final String regionPrefix = "".intern();

	@Override
	protected FlagHolder createDefaults()
	{
		return CezanneService.getInstance()
		                     .useAlternativeDefaults() ? new SwingXAltDefaults() : new SwingXDefaults();
	}

	public void applyToAllRegions( PropertyMap2 startHereOriginal )
	{
		// The flag is read once before the loop, so changing PackageKeys.stopAfterFirst during
		// installation has no effect on this pass.
		final boolean stopAfterFirst = PackageKeys.stopAfterFirst;

		for (CezanneRegion region : CezanneUtil.getRegions( PackageKeys.class )) {
			installRegion( startHereOriginal, region );
			// With the flag set, only the first region is processed; if that region is delegating,
			// installRegion skips it and nothing is installed at all.
			if (stopAfterFirst) {
				return;
			}
		}
	}

	@Override
	public void installRegion( PropertyMap2 defaults, final CezanneRegion region )
	{
		// Delegating regions are skipped.
		if (region.isDelegating()) {
			return;
		}

		installRegionDefaults( defaults, region.getName(), regionPrefix + region.getName() );
	}
}
