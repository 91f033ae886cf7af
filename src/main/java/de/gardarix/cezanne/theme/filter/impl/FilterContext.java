package de.gardarix.cezanne.theme.filter.impl;

import de.gardarix.cezanne.theme.filter.CezanneFilterContext;
import de.gardarix.util.integrated.CodeGroup;

/**
 * A class that allows arbitrary filtering of a source value.<p>
 * 
 * @param <T>	The type of the source.<p>
 */
@CodeGroup("cezanne-core")
public abstract class FilterContext<T> implements CezanneFilterContext<T> {

	/** The parent theme filter */
	protected BasicThemeFilter theme;
	
	/** The revision of the last refresh */
	protected int revision;
	
	/** The source data */
	protected T source;
	
	/** The result of the last refresh */
	protected T filtered;
	
	/**
	 * Creates a new instance.<p>
	 * 
	 * @param theme		The parent theme.<p>
	 * @param source	The source value.<p>
	 */
	public FilterContext(BasicThemeFilter theme, T source) {
		super();
		this.theme = theme;
		this.source = source;
	}
	
	/*
	 * @see de.gardarix.cezanne.theme.filter.CezanneFilterContext#getFiltered()
	 */
	@Override
	public T getFiltered() {
		// Reading is lazy: the result is recomputed only when the theme revision has moved on
		// since the last refresh.
		if (!isCurrent()) {
			refresh();
		}
		return filtered;
	}

	/**
	 * Checks if the filtering of the source
	 * is up to date.<p>
	 * 
	 * @return		{@code true} if the filtered
	 * 				value is current, else {@code false}.<p>
	 */
	protected boolean isCurrent() {
		// The stored revision starts at 0 while a theme starts at 1, so the first read always
		// refreshes.
		return revision == theme.getRevision();
	}
	
	/**
	 * Refreshes the filter result.<p>
	 */
	protected void refresh() {
		// Subclasses call this first to record the revision; it computes nothing itself.
		revision = theme.getRevision();
	}
	
}
