package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Utility for wrapping null values in sentinel objects.
 */
@CodeGroup("cezanne-core")
public class NullSentinels {

    /**
     * The instance used to represent null.
     */
    protected static final Object nullObject;

    /**
     * The string used to represent null. A distinct instance, compared by identity.
     */
    protected static final String nullString;

    /**
     * Initializes this {@link NullSentinels} class.
     */
    static {
        nullObject = new Object();
        nullString = new String();
    }

    /**
     * Wraps a null object value in a sentinel object. All other values are returned as is.
     *
     * @param value The value to wrap.
     * @return Either {@code value}, or the sentinel object.
     */
    public static Object wrapNull(Object value) {
        if (value == null) {
            return nullObject;
        } else {
            return value;
        }
    }

    /**
     * Unwraps a sentinel object value to the null object. All other values are returned as is.
     *
     * @param value The value to unwrap.
     * @return Either {@code value}, or null.
     */
    public static Object unwrapNull(Object value) {
        if (value == nullObject) {
            return null;
        } else {
            return value;
        }
    }

    /**
     * Wraps a null string value in a sentinel string. All other values are returned as is.
     *
     * @param value The value to wrap.
     * @return Either {@code value}, or the sentinel string.
     */
    public static String wrapNull(String value) {
        if (value == null) {
            return nullString;
        } else {
            return value;
        }
    }

    /**
     * Unwraps a sentinel string value to the null string. All other values are returned as is.
     *
     * @param value The value to unwrap.
     * @return Either {@code value}, or null.
     */
    public static String unwrapNull(String value) {
        if (value == nullString) {
            return null;
        } else {
            return value;
        }
    }
}
