package de.gardarix.cezanne.cache;

import de.gardarix.util.integrated.CodeGroup;

/**
 * A cache of values by {@link CezanneCacheKey}.
 *
 * @param <T> the type of the cached values
 */
@CodeGroup("cezanne-core")
public interface Cache<T> {

	/**
	 * @return the value cached for the key, or null
	 */
	T get(CezanneCacheKey key);

	/**
	 * Caches the value for the key.
	 */
	void put(CezanneCacheKey key, T value);
}
