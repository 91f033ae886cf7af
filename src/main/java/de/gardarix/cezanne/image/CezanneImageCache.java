package de.gardarix.cezanne.image;

import de.gardarix.cezanne.cache.Cache;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Interface for cache implementations for images to be used in conjunction with ImageProducers.
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public interface CezanneImageCache extends Cache<ScaledImage> {

	/**
	 * Determines how many images are to remain in memory.
	 */
	public int getCapacity();

	/**
	 * Sets how many images are to remain in memory.
	 */
	public void setCapacity(int capacity);
}
