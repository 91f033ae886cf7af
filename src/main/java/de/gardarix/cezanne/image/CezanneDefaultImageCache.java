/*
 * An image cache for ScaledImage entries built on AbstractCache, which supplies the store and
 * purge task used here. It adds a capacity property required by CezanneImageCache and a textual
 * description for toString(). Its two labels are decoded from XOR-ed character arrays when the
 * class loads.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.cache.AbstractCache;
import de.gardarix.cezanne.cache.ScaledImageSizer;
import de.gardarix.cezanne.cache.SizeEstimator;
import de.gardarix.cezanne.util.DescriptionBuilder;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * A simple cache implementation which provides standard image caching.
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneDefaultImageCache extends AbstractCache<ScaledImage> implements CezanneImageCache {

	private final static String[] strings = new String[2];

	static {
		// Each entry is decoded on its own, with the key index restarting at zero for every
		// string.
		final String[] encoded = { "", "" };
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ "pXg#|".charAt(i % 5));
			strings[n] = new String(chars).intern();
		}
	}

	/**
	 * see {@link AbstractCache}
	 */
	@PrivateAPI
	public CezanneDefaultImageCache(final int maxElements, final long lifeTime) {
		// Falls back to ScaledImageSizer as the size estimator when none is given.
		this(maxElements, lifeTime, new ScaledImageSizer());
	}

	/**
	 * see {@link AbstractCache}
	 */
	@PrivateAPI
	public CezanneDefaultImageCache(final int maxElements, final long lifeTime, final SizeEstimator<ScaledImage> sizeEstimator) {
		super(maxElements, lifeTime, sizeEstimator);
	}

	/**
	 * Determines how many images are to remain in memory.
	 */
	protected int capacity;

	@Override
	public int getCapacity() {
		return capacity;
	}

	@Override
	public void setCapacity(final int capacity) {
		this.capacity = capacity;
	}

	/**
	 * Pairs the store's summary with strings[1] and the purge task with strings[0]; it is
	 * protected so that subclasses can add entries to the returned builder.
	 */
	protected DescriptionBuilder buildDescription() {
		final DescriptionBuilder builder = new DescriptionBuilder(this);
		builder.append(strings[1], store.getSummary());
		builder.append(strings[0], purgeTask);

		return builder;
	}

	@Override
	public String toString() {
		// The description is rebuilt on every call, so it reflects the store's current state.
		return buildDescription().toString();
	}
}
