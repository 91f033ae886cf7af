/*
 * Handles a theme XML element that yields a de.gardarix.cezanne.Pair. parseWithAttributes reads
 * two attributes into first and second Value objects and builds the Pair from them. parseContent
 * returns the pair it is given unchanged.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

@CodeGroup("cezanne-core")
public class PairElementHandler extends ThemeElement<de.gardarix.cezanne.Pair> {

    /**
     * Unmasked once when the class loads, then passed to the superclass by the constructor as the
     * element name.
     */
    private static final String elementName = xor("");

    // Strings are stored masked with a rotating five-value XOR key.
    private static String xor(String text) {
        char[] chars = text.toCharArray();
        // The key cycles by position. Index 7 gives 7 % 5 = 2, so that character is XORed with 67.
        // XOR with the same key twice restores a character, so one routine both masks and unmasks,
        // and an empty input returns the empty string.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public PairElementHandler() {
        super(elementName, false, false, false);
    }

    @Override
    public de.gardarix.cezanne.Pair parseWithAttributes(CezanneThemeParserHandler themeParserHandler, String namespaceUri, CezanneId baseId, de.gardarix.cezanne.Pair result, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        de.gardarix.cezanne.util.Value first = null;
        de.gardarix.cezanne.util.Value second = null;
        // Names are matched by reference equality. A repeated attribute overwrites the earlier
        // value, and an attribute matching neither branch aborts through attributeError.
        for (ElementAttribute attribute : attributes) {
            String name = attribute.getName();
            if (name == "") {
                first = attribute.asValue();
            } else if (name == "") {
                second = attribute.asValue();
            } else {
                throw attributeError(attribute);
            }
        }
        // Both checks run only after every attribute has been read, so attribute order does not
        // matter.
        requireValue("", first);
        requireValue("", second);
        return new de.gardarix.cezanne.Pair(first, second);
    }

    @Override
    protected de.gardarix.cezanne.Pair parseContent(CezanneThemeParserHandler themeParserHandler, String namespaceUri, CezanneId baseId, de.gardarix.cezanne.Pair result, List<Object> properties) throws CezanneThemeParsingException {
        // Child properties are ignored, so the pair built from the attributes is the whole result.
        return result;
    }

}
