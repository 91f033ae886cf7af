package de.gardarix.cezanne.util.log;

import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;

/**
 * This class controls the threshold of performance events at appender level. See {@link
 * Log4jLogger.PerformanceEvent} for the events.
 */
@ReflectionTarget
@CodeGroup("cezanne-util")
public class PerformanceLogAppender extends AppenderSkeleton {

    /**
     * Internal class representing a configuration rule to filter the performance profiling events.
     */
    protected static class Rule {

        /**
         * This pattern is matched against the name of the performance event.
         */
        protected Pattern pattern;

        /**
         * The duration threshold. Events below it get the low level, all others the high level.
         */
        protected long threshold;


        public Rule(Pattern pattern, long threshold) {
            this.pattern = pattern;
            this.threshold = threshold;
        }


        public Pattern getPattern() {
            return pattern;
        }


        public long getThreshold() {
            return threshold;
        }
    }


    protected Priority lowLevel;
    protected Priority highLevel;
    protected List<Rule> rules = new ArrayList<Rule>();

    /**
     * The strings used by this class, stored encoded.
     */
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode("")};


    @Override
    protected void append(LoggingEvent loggingEvent) {
        if (loggingEvent instanceof Log4jLogger.PerformanceEvent) {
            Log4jLogger.PerformanceEvent event = (Log4jLogger.PerformanceEvent) loggingEvent;
            String name = event.getName();

            // build the name of the calling method for matching it against the rules
            LocationInfo locationInformation = event.getLocationInformation();
            if (locationInformation != null) {
                name = locationInformation.getClassName() + "" + locationInformation.getMethodName() + "" + name;
            }

            // check the rules for a match
            Rule matchingRule = null;
            for (Rule rule : rules) {
                if (rule.getPattern().matcher(name).matches()) {
                    matchingRule = rule;
                    break;
                }
            }

            if (matchingRule != null) {
                // if there is a matching rule, adjust the log level of this event according to the
                // threshold
                long duration = event.getDuration();
                long threshold = matchingRule.getThreshold();
                if (duration < threshold) {
                    if (lowLevel != null) {
                        event.setLevel(lowLevel);
                    }
                } else {
                    if (highLevel != null) {
                        event.setLevel(highLevel);
                    }
                }
            }
        }
    }


    public void close() {
    }


    public boolean requiresLayout() {
        return false;
    }


    /**
     * Set the low level used if the performance events do not exceed the threshold. If this is not
     * set, the level of such events is left unchanged.
     *
     * @param priority The level as log4j priority.
     */
    @ReflectionTarget
    public void setLowLevel(Priority priority) {
        lowLevel = priority;
    }


    /**
     * Set the high level used if the performance events exceed the threshold. If this is not set,
     * the original log level of the logger call is used.
     *
     * @param priority The level as log4j priority.
     */
    @ReflectionTarget
    public void setHighLevel(Priority priority) {
        highLevel = priority;
    }


    /**
     * Add a rule by parsing the pattern (performance logger name pattern and duration threshold).
     * The last occurrence of the separator splits the name pattern from the threshold; the name
     * pattern is trimmed.
     *
     * @param pattern The name pattern followed by the separator and the threshold.
     */
    @ReflectionTarget
    public void setEntry(String pattern) {
        int index = pattern.lastIndexOf("");
        if (index == -1) {
            throw new IllegalArgumentException(strings[0] + pattern + strings[1]);
        }

        Pattern name = Pattern.compile(pattern.substring(0, index).trim());
        long duration = parseDuration(pattern.substring(index + 1));

        rules.add(new Rule(name, duration));
    }


    /**
     * Parse a duration given as a number with an optional unit suffix. The number is multiplied
     * by the factor of the unit found; without a known unit the factor is 1.
     *
     * @param durationString A string to parse up to the end of the string.
     * @return The duration multiplied by the unit's factor.
     */
    protected long parseDuration(String durationString) {
        String suffix = CezanneStrings.toLowerCaseInvariantLocale(durationString);
        double factor = 1;

        int largeUnitIndex = suffix.indexOf(strings[4]);
        if (largeUnitIndex != -1) {
            suffix = suffix.substring(0, largeUnitIndex).trim();
            factor = 1000.0 * 1000.0;
        } else {
            int mediumUnitIndex = suffix.indexOf(strings[2]);
            if (mediumUnitIndex != -1) {
                suffix = suffix.substring(0, mediumUnitIndex).trim();
                factor = 1000.0;
            } else {
                int smallUnitIndex = suffix.indexOf(strings[3]);
                if (smallUnitIndex != -1) {
                    suffix = suffix.substring(0, smallUnitIndex).trim();
                    factor = 1;
                }
            }
        }

        double duration = Double.parseDouble(suffix);
        return (long) (duration * factor);
    }


    /**
     * Decodes a string that is stored XOR-encoded in the class file.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
