/*
 * Implements a produced image in two modes. The filter-backed constructor stores the resolver,
 * context, cache and source; the cache key and image are then computed lazily through the resolver
 * on first request. The other two constructors take a finished image and key and mark both as
 * already computed, so the resolver is never consulted.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.cache.CezanneCacheKey;
import de.gardarix.cezanne.image.filter.AbstractImageFilter;
import de.gardarix.cezanne.scaling.ScaleFactor;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Image;

@PrivateAPI
@CodeGroup("cezanne-core")
public class DefaultProducedImage implements CezanneProducedImage {

	protected AbstractImageFilter resolver;

	protected CezanneContext<?> context;

	protected CezanneImageCache cache;

	protected CezanneProducedImage source;

	protected CezanneCacheKey cacheKey;

	protected ScaledImage scaledImage;

	/**
	 * Each flag is set before the resolver is called, so a nested request made during that call
	 * returns the current field value instead of starting the computation again.
	 */
	protected boolean keyComputed;

	protected boolean imageComputed;

	protected ScaleFactor scaling;

	@PrivateAPI
	public DefaultProducedImage(final AbstractImageFilter resolver, final CezanneContext<?> context, final CezanneImageCache cache,
			final CezanneProducedImage source) {
		this.resolver = resolver;
		this.context = context;
		this.cache = cache;
		this.source = source;
	}

	@PrivateAPI
	public DefaultProducedImage(final CezanneContext<?> context, final Image image, final CezanneCacheKey cacheKey) {
		// A plain Image is wrapped at scale 1.
		this(context, new ScaledImage(image), cacheKey);
	}

	@PrivateAPI
	public DefaultProducedImage(final CezanneContext<?> context, final ScaledImage image, final CezanneCacheKey cacheKey) {
		// Resolver, cache and source stay null in this mode, so getSource() and getCache() return
		// null.
		this.context = context;
		this.scaledImage = image;
		this.cacheKey = cacheKey;

		imageComputed = true;
		keyComputed = true;
	}

	@Override
	public CezanneContext<?> getContext() {
		return context;
	}

	@Override
	public CezanneImageCache getCache() {
		return cache;
	}

	@Override
	public CezanneProducedImage getSource() {
		return source;
	}

	@Override
	public CezanneCacheKey getCacheKey() {
		if (!keyComputed) {
			keyComputed = true;
			// The resolver receives this object and can read the context, cache and source from
			// it.
			cacheKey = resolver.buildCacheKey(this);
		}

		return cacheKey;
	}

	@Override
	public ScaledImage getScaledImage() {
		if (!imageComputed) {
			imageComputed = true;
			scaledImage = resolver.applyWithCache(this);
		}

		return scaledImage;
	}

	@Override
	public Image getImage() {
		final ScaledImage image = getScaledImage();
		// A null ScaledImage gives a null Image rather than an exception.
		return image == null ? null : image.getImage();
	}

	@Override
	public ScaleFactor getScaling() {
		// With no scaling set, the context's scaling info is returned; calling setScaling(f) makes
		// this return f, and calling setScaling(null) restores the fallback.
		return scaling == null ? context.getScalingInfo() : scaling;
	}

	@Override
	public void setScaling(final ScaleFactor scaling) {
		this.scaling = scaling;
	}
}
