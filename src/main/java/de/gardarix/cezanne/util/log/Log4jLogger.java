package de.gardarix.cezanne.util.log;

import de.gardarix.util.integrated.CodeGroup;

import org.apache.log4j.LogManager;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * The logger instance that delegates all calls to the respective Log4j logger.
 */
@CodeGroup("cezanne-util")
public class Log4jLogger extends Logger {

    /**
     * A logging event that reports how long a named operation took. The
     * {@link PerformanceLogAppender} sets its level by the duration.
     */
    public static class PerformanceEvent extends LoggingEvent {

        private static final long serialVersionUID = 1L;

        protected final String name;

        protected final long duration;


        public PerformanceEvent(org.apache.log4j.Logger logger, Priority level, String name, long duration) {
            super(Logger.class.getName(), logger, level, name, null);
            this.name = name;
            this.duration = duration;
        }


        public String getName() {
            return name;
        }


        public long getDuration() {
            return duration;
        }


        public void setLevel(Priority level) {
            this.level = level;
        }
    }


    /**
     * The corresponding Log4j logger.
     */
    protected org.apache.log4j.Logger delegate;


    /**
     * Create a new Log4j logger instance.
     *
     * @param loggerName The name of the logger instance.
     */
    public Log4jLogger(String loggerName) {
        delegate = org.apache.log4j.Logger.getLogger(loggerName);
    }


    /**
     * Return true if Log4j is configured, i.e. its root logger has an appender.
     */
    public static boolean isSupported() {
        return LogManager.getRootLogger().getAllAppenders().hasMoreElements();
    }


    @Override
    public Level getLogLevel() {
        return toLoggerLevel(delegate.getEffectiveLevel());
    }


    @Override
    public void setLogLevel(Level level) {
        delegate.setLevel(toLog4jLevel(level));
    }


    @Override
    public boolean isLevelEnabled(Object objectOrClass, Level level) {
        return delegate.isEnabledFor(toLog4jLevel(level));
    }


    @Override
    public void log(Object objectOrClass, Level level, String message, Throwable t) {
        delegate.log(Logger.class.getName(), toLog4jLevel(level), message, t);
    }


    /**
     * Convert a logger-level to a Log4j level.
     */
    protected org.apache.log4j.Level toLog4jLevel(Level level) {
        switch (level) {
            case ERROR:
                return org.apache.log4j.Level.ERROR;
            case WARN:
                return org.apache.log4j.Level.WARN;
            case INFO:
                return org.apache.log4j.Level.INFO;
            case DEBUG:
            default:
                return org.apache.log4j.Level.DEBUG;
        }
    }


    /**
     * Convert a Log4j level to a logger-level.
     */
    protected Level toLoggerLevel(org.apache.log4j.Level level) {
        if (!level.isGreaterOrEqual(org.apache.log4j.Level.INFO)) {
            return Level.DEBUG;
        }
        if (!level.isGreaterOrEqual(org.apache.log4j.Level.WARN)) {
            return Level.INFO;
        }
        if (!level.isGreaterOrEqual(org.apache.log4j.Level.ERROR)) {
            return Level.WARN;
        }
        return Level.ERROR;
    }

}
