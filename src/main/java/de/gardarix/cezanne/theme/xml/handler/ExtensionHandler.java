/*
 * Handles a theme element that names an extension: it reads one required attribute holding that
 * name and hands the name to each extension listed in the theme options, in list order. The
 * element is a container, its content step returns self unchanged, and its attribute step returns
 * null. A failure in any extension stops parsing there with a parsing exception whose message
 * names both the given value and the failing extension.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneExtension;
import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

@CodeGroup("cezanne-core")
public class ExtensionHandler extends ThemeElement<Object> {

    /**
     * Interned strings built once at class load and shared by the constructor, the attribute check
     * and the error message.
     */
    private static final String[] TOKENS;

    static {
        // each literal is XOR-decoded with a five-character key
        String[] encoded = { "", "", "", "", "" };
        char[] key = { 15, 17, 32, 109, 110 };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            decoded[i] = new String(chars).intern();
        }
        TOKENS = decoded;
    }

    public ExtensionHandler() {
        super(TOKENS[0], false, false, false);
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public Object parseWithAttributes(CezanneThemeParserHandler handler,
        String path, CezanneId para_id, Object parent, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        String extensionName = null;
        for (ElementAttribute attr : attributes) {
            String name = attr.getName();
            // The == test compares references, so a name matches only when getName returns the
            // same instance as the interned token; every other name is rejected.
            if (name == TOKENS[3]) {
                extensionName = attr.getValue();
            } else {
                throw attributeError(attr);
            }
        }
        // Throws unless the attribute was given; if it is repeated, the last value wins because
        // the loop overwrites it.
        requireValue(TOKENS[3], extensionName);
        for (CezanneExtension ext : handler.getTheme().getThemeOptions().getExtensions()) {
            // Any Throwable, errors included, is turned into a parsing exception, so extensions
            // later in the list are not called.
            try {
                ext.onParseTheme(handler, extensionName);
            } catch (Throwable e) {
                throw new CezanneThemeParsingException(TOKENS[2] +
                    extensionName + TOKENS[4] + ext.getName() + TOKENS[1]);
            }
        }
        return null;
    }

    @Override
    protected Object parseContent(CezanneThemeParserHandler handler,
        String path, CezanneId para_id, Object self, List<Object> children) throws CezanneThemeParsingException {
        return self;
    }

}
