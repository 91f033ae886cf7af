/*
 * Describes one image in a chain of producers: it links back to the image it was derived from and
 * carries the context, cache, cache key and scaling that were used to produce it.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.cache.CezanneCacheKey;
import de.gardarix.cezanne.scaling.ScaleFactor;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Image;

@CodeGroup("cezanne-core")
@PrivateAPI
public interface CezanneProducedImage {

	public CezanneContext<?> getContext();

	public CezanneImageCache getCache();

	/**
	 * The image this one was derived from, as passed to the producer.
	 */
	public CezanneProducedImage getSource();

	public CezanneCacheKey getCacheKey();

	@PrivateAPI
	public ScaledImage getScaledImage();

	@PrivateAPI
	public Image getImage();

	public ScaleFactor getScaling();

	public void setScaling(ScaleFactor scaling);

}
