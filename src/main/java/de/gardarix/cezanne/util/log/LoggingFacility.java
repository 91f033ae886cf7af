package de.gardarix.cezanne.util.log;

import de.gardarix.util.integrated.CodeGroup;

/**
 * The service interface of a logging facility: it creates the loggers. The facilities are found
 * through the service locator; see {@link Logger#getLogger(String)}.
 */
@CodeGroup("cezanne-util")
public interface LoggingFacility {

    /**
     * Return the logger with the given name.
     */
    Logger getLogger(String loggerName);


    /**
     * Return true if this facility can be used.
     */
    boolean isAvailable();

}
