package de.gardarix.cezanne.theme.filter;

import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.net.URL;

/**
 * Context for the filtering of {@link ScaledImage}s.<p>
 * 
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public interface CezanneImageFilterContext extends CezanneFilterContext<ScaledImage> {

	/**
	 * Returns the URL the image was loaded from.<p>
	 * 
	 * @return	The URL or {@code null} if unknown.<p>
	 */
	@PrivateAPI
	URL getUrl();

}
