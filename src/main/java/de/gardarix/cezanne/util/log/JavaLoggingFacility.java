package de.gardarix.cezanne.util.log;

import de.gardarix.cezanne.service.CezanneDefaultServiceProvider;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Implements a logging facility that delegates to the java.util.logging.Logger class.
 */
@ReflectionTarget
@CodeGroup("cezanne-util")
public class JavaLoggingFacility extends CezanneDefaultServiceProvider<LoggingFacility> implements LoggingFacility {

    /**
     * A shared console logger instance.
     */
    protected static final ConsoleLogger logger = new ConsoleLogger();

    /**
     * The name passed to the service provider base class.
     */
    private static final String serviceName = decode("");


    /**
     * Create a new instance of the logging facility that delegates to java.util.logging.
     */
    public JavaLoggingFacility() {
        super(LoggingFacility.class, 3000, serviceName);
    }


    @Override
    public JavaUtilLogger getLogger(String loggerName) {
        return new JavaUtilLogger(loggerName);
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
                    key = 104;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
