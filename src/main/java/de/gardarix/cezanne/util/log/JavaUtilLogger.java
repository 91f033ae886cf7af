package de.gardarix.cezanne.util.log;

import de.gardarix.util.integrated.CodeGroup;

import java.util.logging.LogRecord;

/**
 * The logger instance that delegates all calls to the respective Java logging facility.
 */
@CodeGroup("cezanne-util")
public class JavaUtilLogger extends Logger {

    /**
     * The name of the package of this class. All stack traces with a class in this package are
     * skipped when searching for the source class and method for log records.
     */
    protected static final String packageName = JavaUtilLogger.class.getPackage().getName();

    /**
     * The corresponding java.util.logger.Logger instance.
     */
    protected java.util.logging.Logger delegate;


    /**
     * Create a new Java logger instance.
     *
     * @param loggerName The name of the logger instance.
     */
    public JavaUtilLogger(String loggerName) {
        delegate = java.util.logging.Logger.getLogger(loggerName);
    }


    @Override
    public Level getLogLevel() {
        // an unset level is inherited from the nearest parent that sets one
        java.util.logging.Logger logger = delegate;
        while (logger.getLevel() == null) {
            logger = logger.getParent();
        }
        return toLoggerLevel(logger.getLevel());
    }


    @Override
    public void setLogLevel(Level level) {
        delegate.setLevel(toJulLevel(level));
    }


    @Override
    public boolean isLevelEnabled(Object objectOrClass, Level level) {
        return delegate.isLoggable(toJulLevel(level));
    }


    /**
     * Convert a logger-level to a jul-level.
     *
     * @param level The logger-level to translate.
     */
    protected java.util.logging.Level toJulLevel(Level level) {
        switch (level) {
            case ERROR:
                return java.util.logging.Level.SEVERE;
            case WARN:
                return java.util.logging.Level.WARNING;
            case INFO:
                return java.util.logging.Level.INFO;
            case DEBUG:
            default:
                return java.util.logging.Level.FINEST;
        }
    }


    /**
     * Convert a jul-level to a local level.
     *
     * @param level The jul-level to translate.
     */
    protected Level toLoggerLevel(java.util.logging.Level level) {
        final int levelValue = level.intValue();
        if (levelValue <= java.util.logging.Level.FINE.intValue()) {
            return Level.DEBUG;
        }
        if (levelValue <= java.util.logging.Level.INFO.intValue()) {
            return Level.INFO;
        }
        if (levelValue <= java.util.logging.Level.WARNING.intValue()) {
            return Level.WARN;
        }
        return Level.ERROR;
    }


    @Override
    public void log(Object objectOrClass, Level level, String message, Throwable t) {
        java.util.logging.Level julLevel = toJulLevel(level);
        if (delegate.isLoggable(julLevel)) {
            delegate.log(createRecord(julLevel, message, t));
        }
    }


    /**
     * Create a log record for the caller of the calling method of this method. This tries to search
     * for a class that is not from this package to set it as the origin for the log record.
     *
     * @param level   The log level in java logging.
     * @param message The message to use.
     * @param t       An optional throwable or null. If this argument is not null, it is set as
     *                thrown for the log record.
     * @return The pre-filled log record.
     */
    protected LogRecord createRecord(java.util.logging.Level level, String message, Throwable t) {
        LogRecord record = new LogRecord(level, message);
        record.setThrown(t);

        StackTraceElement[] stack = new Throwable().getStackTrace();

        // skip the frames up to the first one from this package
        int x = 0;
        while (x < stack.length && !stack[x].getClassName().startsWith(packageName)) {
            x++;
        }

        // search for the first class outside this package below that frame
        for (; x < stack.length; x++) {
            if (stack[x].getClassName().startsWith(packageName)) {
                continue;
            }

            // set the values for the log record
            StackTraceElement element = stack[x];
            String className = element.getClassName();
            if (!className.startsWith(packageName)) {
                record.setSourceClassName(className);
                record.setSourceMethodName(element.getMethodName());
                break;
            }
        }

        return record;
    }

}
