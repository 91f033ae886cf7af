/*
 * Tests for the logging facade. Logger.getLogger chooses a facility, and each facility maps the
 * facade's levels and calls onto its backend. The console test swaps System.err for a buffer and
 * restores it in finally. The java.util.logging and log4j tests attach a collecting handler or
 * appender to a named backend logger and count what reaches it. Levels set through the facade
 * decide which calls pass. The debug variants of warn and error attach their throwable only when
 * the level is DEBUG.
 */
package de.gardarix.cezanne.util.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

class LoggerTest {

    @Test
    void loggerWritesThroughTheConsoleFacilityWhenLog4jIsNotConfigured() {
        Logger logger = Logger.getLogger(LoggerTest.class);
        // Without a log4j configuration, the facade falls back to the console logger.
        assertInstanceOf(ConsoleLogger.class, logger);

        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush is on, so each line reaches the buffer before System.err is restored.
        System.setErr(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            logger.debug(this, "below the level");
            logger.warn(this, "disk full", new IOException("boom"));
        } finally {
            // Restored in finally, so later tests write to the real error stream even if logging
            // throws.
            System.setErr(err);
        }
        String text = captured.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("LoggerTest") && text.contains("disk full"), text);
        assertTrue(text.contains("java.io.IOException: boom"), text);
        // The debug message is below the console logger's level and must not appear.
        assertFalse(text.contains("below the level"), text);
    }

    @Test
    void javaLoggerWithoutItsOwnLevelHasItsParentsLevel() {
        java.util.logging.Logger parent = java.util.logging.Logger.getLogger("cezanne.test.parent");
        parent.setLevel(java.util.logging.Level.WARNING);
        // The child logger has no level of its own, so the effective level WARNING comes from the
        // parent and maps to WARN.
        assertEquals(Logger.Level.WARN, new JavaLoggingFacility().getLogger("cezanne.test.parent.child").getLogLevel());
    }

    @Test
    void javaLoggingFacilityAddsTheThrowableOnlyWhenDebugging() {
        Logger logger = new JavaLoggingFacility().getLogger("cezanne.test.jul");
        java.util.logging.Logger jul = java.util.logging.Logger.getLogger("cezanne.test.jul");
        // Records stop at this logger, so only the added handler sees them.
        jul.setUseParentHandlers(false);
        List<LogRecord> records = new ArrayList<LogRecord>();
        jul.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });

        logger.setLogLevel(Logger.Level.WARN);
        assertEquals(Logger.Level.WARN, logger.getLogLevel());
        // INFO is below WARN and is dropped.
        logger.info(this, "dropped");
        // At WARN, the throwable passed to warnAndDebug is left out of the record.
        logger.warnAndDebug(this, "warned", new IOException());
        logger.setLogLevel(Logger.Level.DEBUG);
        // At DEBUG, errorAndDebug passes its throwable on, logged at SEVERE.
        logger.errorAndDebug(this, "failed", new IOException());

        assertEquals(2, records.size());
        assertEquals(java.util.logging.Level.WARNING, records.get(0).getLevel());
        assertNull(records.get(0).getThrown());
        assertEquals(java.util.logging.Level.SEVERE, records.get(1).getLevel());
        assertInstanceOf(IOException.class, records.get(1).getThrown());
    }

    @Test
    void log4jFacilityWritesToTheLog4jLoggerAtTheMappedLevel() {
        List<LoggingEvent> events = new ArrayList<LoggingEvent>();
        org.apache.log4j.Logger log4j = org.apache.log4j.Logger.getLogger("cezanne.test.log4j");
        log4j.addAppender(new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                events.add(event);
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        });
        Logger logger = new Log4jLoggingFacility().getLogger("cezanne.test.log4j");
        // At INFO, the debug call below is dropped.
        logger.setLogLevel(Logger.Level.INFO);

        logger.debug(this, "dropped");
        // A true assertion logs nothing; the false one logs an ERROR event that carries an
        // AssertionError.
        logger.assertTrue(this, true);
        logger.assertTrue(this, false);

        assertEquals(1, events.size());
        assertSame(org.apache.log4j.Level.ERROR, events.get(0).getLevel());
        assertInstanceOf(AssertionError.class, events.get(0).getThrowableInformation().getThrowable());
    }

    @Test
    void byteFormatterShowsHexAndText() {
        byte[] bytes = {(byte) 0xca, 0x0f, 'A', '\n'};
        // Each byte becomes two lower-case hex digits, separated by spaces: 0xca, 0x0f, 'A' as
        // 0x41, newline as 0x0a.
        assertEquals("ca 0f 41 0a", ByteFormatter.format(bytes));
        // Bytes that are not printable text are shown as a dot, so 0x0f and the newline become
        // dots around A.
        assertEquals(".A.", ByteFormatter.formatAs(new byte[] {0x0f, 'A', '\n'}, "US-ASCII"));
    }

    @Test
    void durationFormatPicksTheLargestUnit() {
        // The input is in nanoseconds. 1500000 ns is shown as 1.50 ms with two decimals, while 999
        // is below the next unit and stays in ns.
        assertEquals("1.50 ms", DurationFormat.format(1500000));
        assertEquals("999 ns", DurationFormat.format(999));
    }
}
