package de.gardarix.cezanne.theme.filter.impl;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.theme.filter.CezanneColorFilterContext;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;

import javax.swing.plaf.UIResource;

/**
 * A {@link FilterContext} for a {@link Color}.<p>
 * 
 */
@CodeGroup("cezanne-core")
public class ColorContext extends FilterContext<Color> implements CezanneColorFilterContext {

	/** The major color usage */
	protected ColorUsage usage;
	
	/** The theme entry id */
	protected CezanneId id;
	
	/** The cached result for the RGB value */
	protected int rgbCache;
	
	/**
	 * Creates a new {@link CezanneFilterContext} for a color.<p>
	 * 
	 * @param theme		The related theme filter.<p>
	 * @param source	The source color.<p>
	 * @param usage		The major usage of the color.<p>
	 * @param id		The theme entry id of the color.<p>
	 */
	public ColorContext(BasicThemeFilter theme, Color source, ColorUsage usage, CezanneId id) {
		super(theme, source);
		this.usage = usage;
		this.id = id;
		// With a null source, filtered stays null and getFiltered() returns null.
		if (source != null) {
			// Keep the UIResource marker of the source color
			filtered = source instanceof UIResource ? new UIResourceFilteredColor(this) : new FilteredColor(this);
		}
	}
	
	/*
	 * @see de.gardarix.cezanne.theme.filter.CezanneColorFilterContext#getUsage()
	 */
	@Override
	public ColorUsage getUsage() {
		return usage;
	}

	/*
	 * @see de.gardarix.cezanne.theme.filter.CezanneColorFilterContext#getId()
	 */
	@Override
	public CezanneId getId() {
		return id;
	}

	/*
	 * @see de.gardarix.cezanne.theme.filter.impl.FilterContext#isCurrent()
	 */
	@Override
	protected boolean isCurrent() {
		// The filtered color object never changes, because its value is computed lazily through
		// computeRgb(). Because of this, refresh() is never reached through getFiltered().
		return true;
	}
	
	/*
	 * @see de.gardarix.cezanne.theme.filter.impl.FilterContext#refresh()
	 */
	@Override
	protected void refresh() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Computes the filtered RGB value, refiltering only when
	 * the theme revision has changed.<p>
	 * 
	 * @return	The filtered RGB value.<p>
	 */
	public int computeRgb() {
		// The stored revision starts at 0, so the first call always filters.
		int revision = theme.getRevision();
		if (this.revision != revision) {
			this.revision = revision;
			// The filter sees a one-element array holding the source ARGB value, alpha included.
			int[] rgb = new int[] { source.getRGB() };
			// The return value is ignored; rgb[0] holds the result whether or not any filter
			// accepted this context.
			theme.applyFilter(rgb, this);
			rgbCache = rgb[0];
		}
		return rgbCache;
	}
	
}
