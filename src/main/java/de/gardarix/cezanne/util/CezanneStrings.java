package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.util.Locale;

/**
 * String helpers that are null-safe and independent of the default locale.
 */
@CodeGroup("cezanne-util")
public final class CezanneStrings {

    private CezanneStrings() {
    }


    /**
     * Return true if both strings are null or equal.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }


    /**
     * Return true if both strings are null or equal when case is ignored.
     */
    public static boolean matches(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }


    /**
     * Return the string in lower case by the rules of the root locale, or null for null.
     */
    public static String toLowerCaseInvariantLocale(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }


    /**
     * Return the string in upper case by the rules of the root locale, or null for null.
     */
    public static String toUpperCaseInvariantLocale(String s) {
        return s == null ? null : s.toUpperCase(Locale.ROOT);
    }

}
