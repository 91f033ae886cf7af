package de.gardarix.cezanne.util.log;

import de.gardarix.util.integrated.CodeGroup;

import java.util.Locale;

/**
 * Formats a duration given in nanoseconds for log messages, in the largest unit that keeps it at
 * 1 or more: s, ms, µs or ns.
 */
@CodeGroup("cezanne-util")
public final class DurationFormat {

    private static final String[] UNITS = {"s", "ms", "\u00b5s"};

    private static final long[] FACTORS = {1000000000L, 1000000L, 1000L};


    private DurationFormat() {
    }


    public static String format(long nanos) {
        for (int i = 0; i < UNITS.length; i++) {
            if (Math.abs(nanos) >= FACTORS[i]) {
                return String.format(Locale.ROOT, "%.2f %s", (double) nanos / FACTORS[i], UNITS[i]);
            }
        }
        return nanos + " ns";
    }

}
