/*
 * Defines a theme element for CezanneGraphicsUtils whose attribute phase always throws, using the
 * first decoded string as the message. Its content phase hands back the value it was given. Two
 * strings are decoded once at class initialization: index 1 names the element and index 0 is the
 * error text.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneGraphicsUtils;
import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

@CodeGroup(value = "cezanne-core")
public class GraphicsUtilsHandler extends ThemeElement<CezanneGraphicsUtils> {

    // XOR-decodes the string constants
    static {
        String[] encoded = new String[] { "", "" };
        String[] decoded = new String[2];
        // Each entry runs through the same five-key cycle. The position restarts at zero for every
        // entry rather than running across the array.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 32;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            decoded[index] = new String(chars).intern();
        }

        strings = decoded;
    }

    /**
     * Final and filled by the static block. The constructor can read it because class
     * initialization finishes before any constructor runs.
     */
    static private final String[] strings;

    public GraphicsUtilsHandler() {
        super(strings[1], false, false, false);
    }

    @Override
    public CezanneGraphicsUtils parseWithAttributes(CezanneThemeParserHandler contentHandler, String uri,
            CezanneId id, CezanneGraphicsUtils value, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // Thrown unconditionally, even for an empty attribute list, so every parse that reaches
        // this phase for the element ends here.
        throw new CezanneThemeParsingException(strings[0]);
    }

    @Override
    protected CezanneGraphicsUtils parseContent(CezanneThemeParserHandler contentHandler, String uri, CezanneId id,
            CezanneGraphicsUtils value, List<Object> tokens) throws CezanneThemeParsingException {
        // Tokens are ignored and the value passes through as is.
        return value;
    }
}
