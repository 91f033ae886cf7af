package de.gardarix.cezanne.theme.filter;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Context for the filtering of one value by a {@link CezanneThemeFilter}.<p>
 * 
 * @param <T>	The type of the filtered value.<p>
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public interface CezanneFilterContext<T> {

	/**
	 * Returns the value as the current filter gives it.<p>
	 * 
	 * @return	The filtered value.<p>
	 */
	@PrivateAPI
	T getFiltered();
}
