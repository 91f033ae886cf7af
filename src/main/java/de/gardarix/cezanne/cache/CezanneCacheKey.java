/*
 * Builds a composite cache key from an ordered list of parameter objects, with equality and
 * hashing based on that list. hashCode computes the hash lazily and stores it in cachedHash, using
 * -1 to mean "not yet computed"; addParameter appends a part and resets that marker. A key's parts
 * must not change while it sits in a hash-based map, because its hash would no longer match its
 * bucket.
 */
package de.gardarix.cezanne.cache;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.util.HashCodeUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Key class for caching based on multiple parameters.
 * 
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public class CezanneCacheKey {

    /**
     * List of all parameters.
     */
    protected List<Object> parts;
    
    /**
     * Cached result of the hash code.
     */
    protected int cachedHash;

    public static int instanceCount;

    public CezanneCacheKey(final Object... nameParts) {
        // instanceCount is read before the list is built, and raised by one only when
        // CezanneProperty.counter is non-zero.
        final int count = instanceCount;
        parts = new ArrayList<Object>();
        for (final Object part : nameParts) {
            parts.add(part);
        }
        cachedHash = -1;
        if (CezanneProperty.counter != 0) {
            instanceCount = count + 1;
        }
    }

    /**
     * Adds a parameter and resets the cached hash code.
     */
    @PrivateAPI
    public void addParameter(final Object parameter) {
        parts.add(parameter);
        cachedHash = -1;
    }

    @Override
    public int hashCode() {
        if (cachedHash == -1) {
            cachedHash = HashCodeUtil.seed(CezanneCacheKey.class);
            cachedHash = HashCodeUtil.hash(cachedHash, parts);
            // A real hash of -1 would look uncomputed and be recalculated on every call, so it is
            // moved to 0.
            if (cachedHash == -1) {
                cachedHash++;
            }
        }
        return cachedHash;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof CezanneCacheKey)) {
            return false;
        }
        final CezanneCacheKey otherKey = (CezanneCacheKey) other;
        // List equality compares the parts pairwise and in order, so (a, b) and (b, a) are
        // different keys.
        if (!parts.equals(otherKey.parts)) {
            return false;
        }
        return true;
    }
}
