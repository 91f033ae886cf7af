package de.gardarix.cezanne.cache;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Interface for estimating an object's memory usage.
 * 
 */
@CodeGroup("cezanne-core")
public interface SizeEstimator<T> {

    /**
     * Estimates the given object's memory usage.
     * 
     * @param object
     *            Given object.
     * @return Current estimate.
     */
    public long estimateSize(T object);

}
