package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Interface for resolving objects that can produced images for a given size.
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public interface CezanneImageProducer {

	/**
	 * This method will be called in order to apply an image-procedure on (source.getImage()) 
	 * with given cache and context. It must return a new result image. 
	 * 
	 * @param context
	 * @param cache
	 * @param source
	 * @return a new CezanneProducedImage object as a result of this image-procedure
	 */
	public CezanneProducedImage produceWithCache(CezanneContext<?> context, CezanneImageCache cache, CezanneProducedImage source);

	/**
	 * In this method no cache-support will be given. It will be directly applied to (source.getImage()).
	 * 
	 * @param context
	 * @param source
	 * @return a new CezanneProducedImage object as a result of this image-procedure
	 */
	@PrivateAPI
	public CezanneProducedImage produceImage(CezanneContext<?> context, CezanneProducedImage source);
}
