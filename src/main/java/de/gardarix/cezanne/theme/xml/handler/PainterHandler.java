/*
 * Parses a painter element that must be empty. Any attribute or content token is rejected with an
 * error naming the first one. A successful parse yields NullPainter.EMPTY whatever painter was
 * inherited. The element name is computed once in the static initializer before the constructor
 * passes it to ThemeElement.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.painter.NullPainter;
import de.gardarix.cezanne.painter.Painter2;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

@CodeGroup(value = "cezanne-core")
public class PainterHandler extends ThemeElement<Painter2> {

    // XOR-decodes the element name
    static {
        char[] chars = "".toCharArray();
        int position = 0;
        // The key depends on the character position modulo 5.
        while (position < chars.length) {
            int key;
            switch (position % 5) {
            case 0:
                key = 104;
                break;
            case 1:
                key = 75;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 125;
                break;
            default:
                key = 8;
                break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }

        elementName = new String(chars).intern();
    }

    /**
     * Final and assigned only by the static block above, which runs before any constructor.
     */
    static private final String elementName;

    public PainterHandler() {
        super(elementName, false, false, true);
    }

    @Override
    public Painter2 parseWithAttributes(CezanneThemeParserHandler contentHandler, String uri, CezanneId id,
            Painter2 value, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        if (attributes.size() > 0)
            throw attributeError(attributes.get(0));
        // The inherited value is dropped in favour of the shared NullPainter.EMPTY constant.
        value = NullPainter.EMPTY;
        return value;
    }

    @Override
    protected Painter2 parseContent(CezanneThemeParserHandler contentHandler, String uri, CezanneId id, Painter2 value,
            List<Object> tokens) throws CezanneThemeParsingException {
        // Any body content fails, so the value set by the attribute phase is what the element
        // returns.
        if (tokens.size() > 0)
            throw valueError(tokens.get(0));
        return value;
    }
}
