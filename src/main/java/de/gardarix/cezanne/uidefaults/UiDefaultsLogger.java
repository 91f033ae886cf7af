/*
 * Writes UI-defaults key/value pairs to a chosen output, following a level and an output setting
 * that are read from uiDefaults on every log call. log first calls refresh, which re-applies
 * either setting only when its string differs by reference from the cached one. applyLevel turns
 * the level into levelCode and clears both key sets. setFilePath closes any open writer and picks
 * sinkMode. write then sends the line built by formatEntry to the logger, to standard output or to
 * an appended file, and all entries of one instance share a running sequence number.
 */
package de.gardarix.cezanne.uidefaults;

import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

@CodeGroup("cezanne-core")
public class UiDefaultsLogger {
    /**
     * Indices are fixed: 11, 12, 14 and 15 are compared with the level setting, 4, 6 and 8 with
     * the output setting, and 16 is the sequence number pattern.
     */
    private static final String[] strings;

    protected static final Logger logger;

    protected static final DecimalFormat sequenceFormat;

    // the string table is stored XOR-encoded and decoded once at class load
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 89;
                        break;
                    case 2:
                        mask = 89;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    default:
                        mask = 74;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // Assigned after the table is built because the format pattern comes from strings[16].
        logger = Logger.getLogger(UiDefaultsLogger.class);
        sequenceFormat = new DecimalFormat(strings[16]);
    }
    
    protected CezanneUIDefaults uiDefaults;

    protected String levelName;
    protected int levelCode;
    protected String filePath;
    protected int sinkMode;
    protected Writer writer;

    /**
     * Keys already written at levels 2 and 3, so each is written at most once until applyLevel
     * clears the set.
     */
    protected Set<Object> loggedKeys;
    /**
     * Keys seen once at level 3 and still waiting for a second call.
     */
    protected Set<Object> pendingKeys;
    
    /**
     * Grows with every formatted entry and is never reset by level or output changes.
     */
    protected int sequence;

    /**
     * levelCode and sinkMode start at 0, the same values applyLevel and setFilePath choose for a
     * null setting.
     */
    public UiDefaultsLogger(CezanneUIDefaults uiDefaults) {
        this.uiDefaults = uiDefaults;
        levelCode = 0;
        sinkMode = 0;
        loggedKeys = new HashSet<Object>();
        pendingKeys = new HashSet<Object>();
    }

    public void log(Object key, Object value) {
        // When FlagHolder.flag is zero, each case returns after its own work; otherwise control
        // falls into the next case.
        int cond = FlagHolder.flag;
        refresh();
        switch (levelCode) {
        case 0:
            if (cond == 0) {
                return;
            }
        case 1:
            write(key, value);
            if (cond == 0) {
                return;
            }
        case 2:
            // Level 2 writes only String keys that came with a null value, once per key.
            if (!(key instanceof String) || value != null || loggedKeys.contains(key)) {
                return;
            }
            loggedKeys.add(key);
            write(key, value);
            if (cond == 0) {
                return;
            }
        case 3:
            if (!(key instanceof String) || value != null || loggedKeys.contains(key)) {
                return;
            }
            // Level 3 writes a null-valued String key on its second call. For key "a", call one
            // puts it in pendingKeys, call two moves it to loggedKeys and writes it, and call
            // three returns at the check above.
            if (!pendingKeys.contains(key)) {
                pendingKeys.add(key);
                if (cond == 0) {
                    return;
                }
            }
            pendingKeys.remove(key);
            loggedKeys.add(key);
            write(key, value);
        default:
        }
    }

    protected void refresh() {
        String noOfLevel = uiDefaults.getSettings().getLogging().getLevel().getValue();
        // This is a reference comparison, so an equal but distinct string also re-applies the
        // level and clears both key sets.
        if (noOfLevel != levelName) {
            applyLevel(noOfLevel);
        }
        String s2 = uiDefaults.getSettings().getLogging().getOutput().getValue();
        if (s2 != filePath) {
            setFilePath(s2);
        }
    }

    protected void applyLevel(String spec) {
        int cond = FlagHolder.flag;
        levelName = spec;
        if (levelName == null || CezanneStrings.isEqual(levelName, strings[12])) {
            levelCode = 0;
            if (cond == 0) {
                loggedKeys.clear();
                pendingKeys.clear();
                return;
            }
        }
        if (CezanneStrings.isEqual(levelName, strings[11])) {
            levelCode = 1;
            if (cond == 0) {
                loggedKeys.clear();
                pendingKeys.clear();
                return;
            }
        }
        if (CezanneStrings.isEqual(levelName, strings[15])) {
            levelCode = 2;
            if (cond == 0) {
                loggedKeys.clear();
                pendingKeys.clear();
                return;
            }
        }
        if (CezanneStrings.isEqual(levelName, strings[14])) {
            levelCode = 3;
            if (cond == 0) {
                loggedKeys.clear();
                pendingKeys.clear();
                return;
            }
        }
        // Names that match nothing are warned about and fall back to level 0 with both key sets
        // cleared.
        logger.warn(this, strings[13] + levelName + strings[3]);
        levelCode = 0;
        loggedKeys.clear();
        pendingKeys.clear();
    }

    protected void setFilePath(String newPath) {
        int cond = FlagHolder.flag;
        filePath = newPath;
        // The old writer is closed before a new output is chosen, so at most one file stays open.
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ex) {
                logger.warn(this, strings[2], ex);
            }
            writer = null;
        }
        if ((filePath == null) || CezanneStrings.isEqual(filePath, strings[6])) {
            sinkMode = 0;
            if (cond == 0) {
                return;
            }
        }
        if (CezanneStrings.isEqual(filePath, strings[8])) {
            sinkMode = 1;
            if (cond == 0) {
                return;
            }
        }
        // The prefix test upper-cases the setting, so it ignores case. The rest of the setting,
        // after the prefix's length, names the file.
        if (CezanneStrings.toUpperCaseInvariantLocale(filePath).startsWith(strings[4])) {
            sinkMode = 2;
            File file = new File(filePath.substring(strings[4].length()));
            try {
                // The file is opened in append mode, so earlier runs' entries are kept. A failure
                // to open leaves writer null and sends output back to the logger.
                writer = new BufferedWriter(new FileWriter(file, true));
                writer.write("\n");
                writer.write(strings[5]);
                writer.write(strings[5]);
                writer.flush();
            } catch (IOException ex) {
                logger.warn(this, strings[9] + file
                        + strings[3], ex);
                writer = null;
                sinkMode = 0;
            }
            if (cond == 0) {
                return;
            }
        }
        // Output settings that match nothing are warned about and fall back to the logger.
        logger.warn(this, strings[7] + filePath
                + strings[3]);
        sinkMode = 0;
    }

    protected void write(Object key, Object value) {
        int cond = FlagHolder.flag;
        String entry = formatEntry(key, value);
        switch (sinkMode) {
        case 0:
            logger.info(this, entry);
            if (cond == 0) {
                return;
            }
        case 1:
            System.out.println(entry);
            if (cond == 0) {
                return;
            }
        case 2:
            // A null writer, left behind when the file failed to open, makes file-mode entries
            // silently dropped.
            if (writer == null) {
                return;
            }
            try {
                writer.write(entry);
                writer.write("\n");
                // Each entry is flushed at once, and a failed write only warns and keeps the
                // writer for later entries.
                writer.flush();
            } catch (IOException ex) {
                logger.warn(this, strings[10], ex);
            }
        default:
        }
    }

    protected String formatEntry(Object key, Object value) {
        int cond = FlagHolder.flag;
        StringBuffer buf = new StringBuffer();
        // Post-increment, so the first entry of an instance is numbered 0.
        buf.append(sequenceFormat.format(sequence++));
        buf.append("\t");
        buf.append(strings[1]);
        buf.append("\t");
        if (key == null) {
            buf.append(strings[0]);
            if (cond != 0) {
                buf.append(key.toString());
            }
        } else {
            buf.append(key.toString());
        }
        buf.append("\t");
        // For a null value, strings[0] ends the line and no class name is added. Key "x" with
        // value null gives the sequence, strings[1], "x" and strings[0], separated by tabs.
        if (value == null) {
            buf.append(strings[0]);
            if (cond == 0) {
                return buf.toString();
            }
        }
        buf.append(value.toString());
        buf.append("\t");
        buf.append("");
        // A non-null value is followed by its runtime class name after a tab.
        buf.append(value.getClass().getName());
        buf.append("");
        return buf.toString();
    }
}
