package de.gardarix.cezanne.util.log;

import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.util.integrated.CodeGroup;

/**
 * The logger of the Cezanne classes. A logger is obtained from the {@link LoggingFacility} that
 * the {@link CezanneServiceLocator} offers first among the available ones (log4j, the console or
 * java.util.logging); each call names the object or class it is made for.
 */
@CodeGroup("cezanne-util")
public abstract class Logger {

    /**
     * The log levels, from the most detailed to the most severe.
     */
    public enum Level {
        DEBUG, INFO, WARN, ERROR
    }

    /**
     * A flag toggled and read along the flow of the service registration.
     */
    public static boolean flowFlag;

    /**
     * The facility that creates the loggers; chosen on first use.
     */
    private static LoggingFacility facility;


    /**
     * Return the logger for the given class.
     *
     * @param type The class whose name is the logger's name.
     */
    public static Logger getLogger(Class<?> type) {
        return getLogger(type.getName());
    }


    /**
     * Return the logger with the given name from the chosen logging facility.
     *
     * @param loggerName The name of the logger.
     */
    public static Logger getLogger(String loggerName) {
        return getFacility().getLogger(loggerName);
    }


    /**
     * Return the logging facility: the first available one by priority. While it is being chosen,
     * and when none is available, the console is used.
     */
    protected static synchronized LoggingFacility getFacility() {
        if (facility == null) {
            LoggingFacility console = new DefaultLoggingFacility();
            facility = console;
            for (LoggingFacility candidate : CezanneServiceLocator.iterateProviders(LoggingFacility.class)) {
                if (candidate != null && candidate.isAvailable()) {
                    facility = candidate;
                    break;
                }
            }
        }
        return facility;
    }


    public abstract Level getLogLevel();


    public abstract void setLogLevel(Level level);


    /**
     * Return true if messages of the given level are logged for the given object or class.
     */
    public abstract boolean isLevelEnabled(Object objectOrClass, Level level);


    /**
     * Log a message of the given level for the given object or class.
     *
     * @param t An optional throwable or null.
     */
    public abstract void log(Object objectOrClass, Level level, String message, Throwable t);


    public boolean isDebugEnabled(Object objectOrClass) {
        return isLevelEnabled(objectOrClass, Level.DEBUG);
    }


    public void debug(Object objectOrClass, String message) {
        log(objectOrClass, Level.DEBUG, message, null);
    }


    public void debug(Object objectOrClass, String message, Throwable t) {
        log(objectOrClass, Level.DEBUG, message, t);
    }


    public void info(Object objectOrClass, String message) {
        log(objectOrClass, Level.INFO, message, null);
    }


    public void warn(Object objectOrClass, String message) {
        log(objectOrClass, Level.WARN, message, null);
    }


    public void warn(Object objectOrClass, String message, Throwable t) {
        log(objectOrClass, Level.WARN, message, t);
    }


    public void error(Object objectOrClass, String message, Throwable t) {
        log(objectOrClass, Level.ERROR, message, t);
    }


    /**
     * Log the message as a warning, and the throwable with it only when debugging is enabled.
     */
    public void warnAndDebug(Object objectOrClass, String message, Throwable t) {
        log(objectOrClass, Level.WARN, message, isDebugEnabled(objectOrClass) ? t : null);
    }


    /**
     * Log the message as an error, and the throwable with it only when debugging is enabled.
     */
    public void errorAndDebug(Object objectOrClass, String message, Throwable t) {
        log(objectOrClass, Level.ERROR, message, isDebugEnabled(objectOrClass) ? t : null);
    }


    /**
     * Log an error with the stack of the caller if the condition does not hold.
     */
    public void assertTrue(Object objectOrClass, boolean condition) {
        if (!condition) {
            log(objectOrClass, Level.ERROR, "Assertion failed", new AssertionError());
        }
    }

}
