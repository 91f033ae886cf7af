package de.gardarix.cezanne.util.log;

import de.gardarix.cezanne.service.CezanneDefaultServiceProvider;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Implements a logging facility that delegates to the Log4j library.
 */
@ReflectionTarget
@CodeGroup("cezanne-util")
public class Log4jLoggingFacility extends CezanneDefaultServiceProvider<LoggingFacility> implements LoggingFacility {

    /**
     * The strings used by this class, stored encoded.
     */
    private static final String[] strings = {decode(""), decode("")};


    /**
     * Create a new logging facility that delegates to Log4j.
     */
    public Log4jLoggingFacility() {
        super(LoggingFacility.class, 1100, strings[0]);
    }


    /**
     * Return true if the Log4j logging facility is available, i.e. if the Log4j classes can be
     * loaded and the Log4j logger is supported.
     */
    @Override
    public boolean isAvailable() {
        try {
            CezanneClassLoader.get().loadClass(strings[1]);
            return Log4jLogger.isSupported();
        } catch (Throwable t) {
            return false;
        }
    }


    @Override
    public Log4jLogger getLogger(String loggerName) {
        return new Log4jLogger(loggerName);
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
                    key = 15;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
