package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.util.Arrays;

/**
 * Builds hash codes step by step: start with {@link #seed(Class)}, then add each part with
 * {@link #hash(int, Object)}.
 */
@CodeGroup("cezanne-util")
public final class HashCodeUtil {

    private static final int PRIME = 37;


    private HashCodeUtil() {
    }


    /**
     * Return the start value for the hash code of an object of the given class.
     */
    public static int seed(Class<?> type) {
        return 17 * PRIME + type.getName().hashCode();
    }


    /**
     * Add a part to the hash code; arrays count by their contents, null counts as 0.
     */
    public static int hash(int hash, Object part) {
        int partHash = part != null && part.getClass().isArray() ? Arrays.deepHashCode(new Object[] {part}) - 31
                : part == null ? 0 : part.hashCode();
        return hash * PRIME + partHash;
    }

}
