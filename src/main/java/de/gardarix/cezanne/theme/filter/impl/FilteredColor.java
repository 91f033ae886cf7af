package de.gardarix.cezanne.theme.filter.impl;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;

/**
 * A "lazy" filtered {@link Color}.
 * The filtering is actually done when the {@link #getRGB()} is called.<p>
 */
@CodeGroup("cezanne-core")
public class FilteredColor extends Color {

	private static final long serialVersionUID = 1L;

	/** The color context */
	protected transient ColorContext context;

	/** Cached color imformation */
	protected int cachedRgb;

	protected boolean cached;
	
	/**
	 * @param context			The context during construction.<p>
	 */
	public FilteredColor(ColorContext context) {
		// getRGB() is overridden and never reads the value passed to Color here.
		super(0, true);
		this.context = context;
	}

	/*
	 * @see java.awt.Color#getRGB()
	 */
	@Override
	public int getRGB() {
		if (cached) {
			return cachedRgb;
		}
		// Without a cached value, each call asks the context, which refilters only after a
		// revision change. With no context, the color reads as black.
		return context == null ? Color.BLACK.getRGB() : context.computeRgb();
	}

	/*
	 * @see java.awt.Color#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash follows the current filtered value, so it can change when the theme revision
		// changes.
		return getRGB();
	}

	public boolean isCached() {
		return cached;
	}

	/**
	 * The cached value is returned until clearCache() is called, regardless of later revisions.
	 */
	public void cache(int rgb) {
		cachedRgb = rgb;
		cached = true;
	}

	public void clearCache() {
		cached = false;
	}

	public static int callCount = 0;

}
