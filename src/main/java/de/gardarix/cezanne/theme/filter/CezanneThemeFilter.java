package de.gardarix.cezanne.theme.filter;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;
import java.net.URL;

/**
 * Interface for a Cezanne theme filter.<p>
 * 
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public interface CezanneThemeFilter {

	/**
	 * Revision of the filter. Needs to be incremented whenever the filter
	 * result might change.<p>
	 * 
	 * @return	The current revision.<p>
	 */
	@PrivateAPI
	int getRevision();
	
	/**
	 * Increment the revision by one. Must be done whenever the filter changes.<p>
	 */
	@PrivateAPI
	void nextRevision();
	
	/**
	 * Creates a new {@link CezanneImageFilterContext} for filtering
	 * images with this filter.<p>
	 * 
	 * @param image		The image to be filtered.<p>
	 * @param url		The url where the image was loaded from (for filtering by attributes).<p>
	 * @return			The context.<p>
	 */
	@PrivateAPI
	CezanneFilterContext<? extends ScaledImage> createContext(ScaledImage image, URL url);

	/**
	 * Creates a new {@link CezanneColorFilterContext} for filtering
	 * a color with this filter.<p>
	 * 
	 * @param color		The color to be filtered.<p>
	 * @param usage		The major usage of the color (defined by Cezanne client).<p>
	 * @param id		The theme entry id (for filtering by attributes).<p>
	 * @return			The context.<p>
	 */
	@PrivateAPI
	CezanneFilterContext<? extends Color> createContext(Color color, ColorUsage usage, CezanneId id);
	
}
