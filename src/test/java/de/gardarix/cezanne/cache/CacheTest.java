/*
 * Checks CezanneDefaultImageCache in two ways. A GrayscaleFilter asked twice for the same source
 * through produceWithCache must hand back the same ScaledImage. A cache built with 2 as its first
 * argument must drop the least recently used entry when a third entry is put. Keys are new
 * CezanneCacheKey objects built from equal strings, so lookups rely on key equality rather than
 * identity.
 */
package de.gardarix.cezanne.cache;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.image.CezanneDefaultImageCache;
import de.gardarix.cezanne.image.DefaultProducedImage;
import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.cezanne.image.filter.GrayscaleFilter;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class CacheTest {

	@Test
	void filteredImagesAreTakenFromTheCache() {
		CezanneContext<JComponent> ctx = CezanneUtil.createContextForLookAndFeel(new CezanneLookAndFeel());
		CezanneDefaultImageCache cache = new CezanneDefaultImageCache(10, 0);
		DefaultProducedImage source = new DefaultProducedImage(ctx, new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB),
				new CezanneCacheKey("source"));
		// The second call uses a new filter instance, so the cache hit does not depend on the
		// identity of the filter object.
		ScaledImage first = new GrayscaleFilter().produceWithCache(ctx, cache, source).getScaledImage();
		assertSame(first, new GrayscaleFilter().produceWithCache(ctx, cache, source).getScaledImage());
	}

	static ScaledImage image() {
		return new ScaledImage(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
	}

	@Test
	void theLeastRecentlyUsedEntryGoesFirst() {
		CezanneDefaultImageCache cache = new CezanneDefaultImageCache(2, 0);
		ScaledImage a = image(), b = image(), c = image();
		cache.put(new CezanneCacheKey("a"), a);
		cache.put(new CezanneCacheKey("b"), b);
		// Getting a marks it as recently used, so putting c evicts b rather than a.
		assertSame(a, cache.get(new CezanneCacheKey("a")));
		cache.put(new CezanneCacheKey("c"), c);
		assertNull(cache.get(new CezanneCacheKey("b")));
		assertSame(a, cache.get(new CezanneCacheKey("a")));
		assertSame(c, cache.get(new CezanneCacheKey("c")));
	}
}
