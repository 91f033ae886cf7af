package de.gardarix.cezanne.theme.filter.impl;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link RGBFilter} that aggregates other RGB filters.<p>
 * 
 * @param <T>	The filter type of the aggregated filters.<p>	
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public class RGBFilterChain<T extends RGBFilter> extends RGBFilter {

	/** All contained filters */
	protected List<T> items = new ArrayList<T>(); 
	
	/**
	 * Creates a new instance.<p>
	 */
	@PrivateAPI
	public RGBFilterChain() {
		super();
	}
	
	/**
	 * @return the items
	 */
	@PrivateAPI
	public List<T> getItems() {
		return items;
	}

	/*
	 * @see de.gardarix.cezanne.theme.filter.impl.RGBFilter#filterPixels(int[], de.gardarix.cezanne.theme.filter.impl.FilterContext)
	 */
	@Override
	public int filterPixels(int[] pixels, FilterContext<?> context) {
		// A disabled, rejecting or empty chain leaves the pixels untouched and returns 0.
		if (!accepts(context) || items.isEmpty()) {
			return 0;
		}
		// Children filter the same array in turn, each checking its own condition. A positive
		// result n stops this chain and is passed up as n - 1, so it stops n nested chains.
		for (RGBFilter rule2 : items) {
			int info = rule2.filterPixels(pixels, context);
			if (info > 0) {
				return info - 1;
			}
		}
		return 0;
	}

	/*
	 * @see de.gardarix.cezanne.theme.filter.impl.RGBFilter#filter(int)
	 */
	@Override
	protected int filter(int rgb) {
		// Chains filter only through their children; calling filterArray on a chain directly ends
		// up here and throws.
		throw new UnsupportedOperationException();
	}
	
}
