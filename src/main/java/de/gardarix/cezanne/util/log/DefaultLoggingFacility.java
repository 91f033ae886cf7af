package de.gardarix.cezanne.util.log;

import de.gardarix.cezanne.service.CezanneDefaultServiceProvider;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The default implementation of the logging facility service interface provider. This service
 * provider always returns a singleton instance of the console logger.
 */
@ReflectionTarget
@CodeGroup("cezanne-util")
public class DefaultLoggingFacility extends CezanneDefaultServiceProvider<LoggingFacility> implements LoggingFacility {

    /**
     * The logger.
     */
    protected static final ConsoleLogger logger = new ConsoleLogger();

    /**
     * The name passed to the service provider base class.
     */
    private static final String serviceName = decode("");


    /**
     * Create a new instance of the default logging facility that delegates to the system output.
     */
    public DefaultLoggingFacility() {
        super(LoggingFacility.class, 2000, serviceName);
    }


    @Override
    public ConsoleLogger getLogger(String loggerName) {
        return logger;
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
                    key = 27;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
