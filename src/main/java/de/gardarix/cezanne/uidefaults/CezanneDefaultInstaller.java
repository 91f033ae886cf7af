package de.gardarix.cezanne.uidefaults;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.util.integrated.CodeGroup;

/**
 * Installs an extension's region defaults into the property tree of the UI defaults: each region's
 * node gets the default set that {@link #createDefaults()} chooses.
 */
@CodeGroup("cezanne-core")
public abstract class CezanneDefaultInstaller {

	protected FlagHolder defaults;

	/**
	 * @return the default set to install (plain or alternative)
	 */
	protected abstract FlagHolder createDefaults();

	public abstract void installRegion(PropertyMap2 theme, CezanneRegion region);

	/**
	 * Puts the default set into the region's node of the tree, under the given key.
	 */
	protected void installRegionDefaults(PropertyMap2 theme, String regionName, String key) {
		if (defaults == null) {
			defaults = createDefaults();
		}
		Object node = theme.get(regionName);
		if (!(node instanceof PropertyMap2)) {
			node = new PropertyMap2();
			theme.put(regionName, node);
		}
		((PropertyMap2) node).put(key, defaults);
	}
}
