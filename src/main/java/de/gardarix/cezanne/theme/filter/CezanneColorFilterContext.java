package de.gardarix.cezanne.theme.filter;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;

/**
 * Context for the filtering of {@link Color}s.<p>
 * 
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public interface CezanneColorFilterContext extends CezanneFilterContext<Color> {

	/**
	 * Returns the major usage of the color.<p>
	 * 
	 * @return	The usage.<p>
	 */
	@PrivateAPI
	ColorUsage getUsage();

	/**
	 * Returns the theme entry id of the color.<p>
	 * 
	 * @return	The id, or {@code null}.<p>
	 */
	@PrivateAPI
	CezanneId getId();
}
