package de.gardarix.cezanne;

import java.util.Collection;

import javax.swing.JComponent;

/**
 * A region registry on top of another one: a component gets a region of this registry, else the
 * region of the one below. Subclasses map components by other criteria in
 * {@link #resolveRegion(JComponent)}.
 */
public class CezanneRegionResolver extends RegionRegistry {

	protected final RegionRegistry parent;

	public CezanneRegionResolver(RegionRegistry parent) {
		this.parent = parent;
	}

	public void addRegions(Collection<CezanneRegion> regions) {
		registerAll(regions);
	}

	@Override
	public CezanneRegion getRegion(JComponent component) {
		return resolveRegion(component);
	}

	/**
	 * @return the region of the component in this registry, else in the one below
	 */
	public CezanneRegion resolveRegion(JComponent component) {
		CezanneRegion region = super.getRegion(component);
		return region == null && parent != null ? parent.getRegion(component) : region;
	}

	@Override
	public CezanneRegion getRegionByName(String name) {
		CezanneRegion region = super.getRegionByName(name);
		return region == null && parent != null ? parent.getRegionByName(name) : region;
	}
}
