package de.gardarix.cezanne.theme.filter.impl;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.cezanne.theme.filter.CezanneFilterContext;
import de.gardarix.cezanne.theme.filter.CezanneThemeFilter;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;
import java.net.URL;

/**
 * Basic implementation of a theme filter.<p>
 * 
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public class BasicThemeFilter implements CezanneThemeFilter {

	/** Revision of the filter */
	protected int revision = 1;

	/** The root RGB filter */
	protected RGBFilter filter;
	
	/**
	 * Creates a new instance.<p>
	 */
	@PrivateAPI
	public BasicThemeFilter() {}
	
	/*
	 * @see de.gardarix.cezanne.theme.filter.CezanneThemeFilter#getRevision()
	 */
	@Override
	public int getRevision() {
		// Contexts compare their stored revision against this value to decide whether to refilter.
		return revision;
	}

	/*
	 * @see de.gardarix.cezanne.theme.filter.CezanneThemeFilter#nextRevision()
	 */
	@Override
	public void nextRevision() {
		// Every context refilters on its next read after this. Contexts start at revision 0 while
		// this counter starts at 1, so a new context always filters once.
		revision++;
	}

	/*
	 * @see de.gardarix.cezanne.theme.filter.CezanneThemeFilter#createContext(de.gardarix.cezanne.image.ScaledImage, java.net.URL)
	 */
	@Override
	public CezanneFilterContext<? extends ScaledImage> createContext(ScaledImage image, URL url) {
		// Each call creates a new context bound to this filter. The context reads the revision and
		// the root filter only when it filters.
		return new ImageContext(this, image, url);
	}

	/*
	 * @see de.gardarix.cezanne.theme.filter.CezanneThemeFilter#createContext(java.awt.Color, de.gardarix.cezanne.ColorUsage, de.gardarix.cezanne.CezanneId)
	 */
	@Override
	public CezanneFilterContext<? extends Color> createContext(
			Color color, ColorUsage usage, CezanneId id) {
		return new ColorContext(this, color, usage, id);
	}
	
	/**
	 * Returns the root RGB filter.<p>
	 * 
	 * @return		The filter.<p>
	 */
	@PrivateAPI
	public RGBFilter getFilter() {
		return filter;
	}

	/**
	 * Sets the root RGB filter.<p>
	 * 
	 * @param filter	The filter.<p>
	 */
	@PrivateAPI
	public void setFilter(RGBFilter filter) {
		this.filter = filter;
	}

	/**
	 * Applies the filter to an array of pixels.<p>
	 * 
	 * @param pixels	The pixels to modify.
	 * @param context	The context of the filter call.<p>
	 */
	public void applyFilter(int[] pixels, FilterContext<?> context) {
		// A root filter must be set first. Pixels are changed in place, and the root filter's
		// return value is dropped.
		filter.filterPixels(pixels, context);
	}

}
