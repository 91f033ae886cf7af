/*
 * Image producer chain that also serves as a held UI value for a null key. getHeldValue produces
 * through the chain and returns its Image, while setHeldValue stores a given Image as a
 * ScaledImage, or clears it on null. While one is stored, produceWithCache returns it instead of
 * running the chain.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.image.filter.ChainFilter;
import de.gardarix.cezanne.uidefaults.ObjectHolder;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Image;

@CodeGroup("cezanne-core")
public class ImageHolder extends ChainFilter implements ObjectHolder {
	protected ScaledImage scaledImage;

	public synchronized CezanneProducedImage getImage2(CezanneContext<?> context) {
		return produceImage(context, null);
	}

	public String getFilterName() {
		return null;
	}

	@Override
	public CezanneProducedImage produceWithCache(final CezanneContext<?> context, final CezanneImageCache cache, final CezanneProducedImage result) {
		CezanneProducedImage img;
		// A stored image bypasses the chain and the cache.
		if (scaledImage != null) {
			img = new DefaultProducedImage(context, scaledImage, null);
		} else {
			img = super.produceWithCache(context, cache, result);
		}
		return img;
	}

	@Override
	public Object getHeldValue(final CezanneContext<?> context, final String key) {
		Image image = null;
		if (key == null) {
			image = getImage2(context).getImage();
		}
		return image;
	}

	@Override
	public void setHeldValue(final CezanneContext<?> context, final String key, final Object value) {
		// Non-null keys are ignored, and values that are neither null nor an Image leave the
		// stored image unchanged.
		if (key == null) {
			if (value == null) {
				scaledImage = null;
			}
			if (value instanceof Image) {
				scaledImage = new ScaledImage((Image) value);
			}
		}
	}
}
