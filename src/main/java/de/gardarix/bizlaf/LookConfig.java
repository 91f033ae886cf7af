package de.gardarix.bizlaf;

import de.gardarix.cezanne.jvm.CezanneJVMInternals;

/**
 * Shared configuration whose values are read from system properties.
 */
public class LookConfig {

    /**
     * The shared instance
     */
    protected static LookConfig instance;

    /**
     * Whether the configured tag is applied
     */
    protected boolean enabled;
    /**
     * The tag returned for panels whose titled border uses {@link TitledBorderDelegate}
     */
    protected String tagName;
    /**
     * A further configured tag value
     */
    protected String fallbackTag;

    public static LookConfig getInstance() {
        if (instance == null) {
            instance = new LookConfig();
        }
        return instance;
    }

    /**
     * Reads the prefixed system property.
     *
     * @param key
     * @param defaultValue
     * @return the system property, otherwise defaultValue
     */
    protected String readSystemProperty(String key, String defaultValue) {
        return CezanneJVMInternals.get().getSystemProperty(
                LookConfig.strings[6] + key, defaultValue);
    }

    public LookConfig() {
        enabled = Boolean.parseBoolean(readSystemProperty(strings[2], strings[4]));
        tagName = readSystemProperty(strings[3], strings[1]);
        fallbackTag = readSystemProperty(strings[5], strings[0]);
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return the tagName
     */
    public String getTagName() {
        return tagName;
    }

    /**
     * @return the fallbackTag
     */
    public String getFallbackTag() {
        return fallbackTag;
    }

    private static final String[] strings;

    static {
        strings = new String[] {decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("")};
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
