/*
 * Prints log messages to standard output or standard error, filtered by one threshold level that
 * is static and so shared by every instance. log asks isLevelEnabled first, then builds the line
 * from a level prefix, the source's simple class name and the message. Messages at WARN or above
 * go to System.err, lower ones to System.out.
 */
package de.gardarix.cezanne.util.log;

import de.gardarix.util.integrated.CodeGroup;

import java.io.PrintStream;

/**
 * A logger that prints all logging information to the console.
 */
@CodeGroup("cezanne-util")
public class ConsoleLogger extends Logger {

    /**
     * The lowest log level that is printed.
     */
    public static Level level = Level.WARN;

    /**
     * The strings used by this class, stored encoded.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };


    @Override
    public Level getLogLevel() {
        return level;
    }


    @Override
    public void setLogLevel(Level level) {
        // The field is static, so setting the level on any instance changes filtering for all
        // ConsoleLogger instances.
        ConsoleLogger.level = level;
    }


    @Override
    public boolean isLevelEnabled(Object objectOrClass, Level level) {
        // Relies on the declaration order of the Level constants; objectOrClass is not consulted.
        return ConsoleLogger.level.ordinal() <= level.ordinal();
    }


    @Override
    public void log(Object objectOrClass, Level level, String message, Throwable t) {
        if (!isLevelEnabled(objectOrClass, level)) {
            return;
        }

        // Fallback prefix, kept for any level the switch below does not match.
        String levelPrefix = strings[4];
        switch (level) {
            case DEBUG:
                levelPrefix = strings[3];
                break;
            case INFO:
                levelPrefix = strings[6];
                break;
            case WARN:
                levelPrefix = strings[0];
                break;
            case ERROR:
                levelPrefix = strings[5];
                break;
            default:
                break;
        }

        // get a corresponding prefix and add to the message
        String name;
        if (objectOrClass == null) {
            name = strings[1];
        } else if (objectOrClass instanceof Class<?>) {
            // A Class argument names itself rather than yielding the name of Class.
            name = ((Class<?>) objectOrClass).getSimpleName();
        } else {
            name = objectOrClass.getClass().getSimpleName();
        }

        // The same separator string sits between prefix and name and between name and message.
        String msg = levelPrefix + strings[2] + name + strings[2] + message;

        // Both streams are flushed before writing so output on a shared console keeps its order.
        System.out.flush();
        System.err.flush();
        PrintStream out = (level.ordinal() >= Level.WARN.ordinal()) ? System.err : System.out;

        out.println(msg);
        if (t != null) {
            // The stack trace goes to the same stream as its message.
            t.printStackTrace(out);
        }
    }


    /**
     * Decodes a string that is stored XOR-encoded in the class file.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters; index 7 gives 7 % 5 = 2 and so uses key 98.
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
