/*
 * Builds a CezanneBorder2 for a theme element from optional insets and exactly one ImagePainter
 * child. parseWithAttributes accepts only the attribute matching TEXTS[1], reads its insets, and
 * rejects any other attribute. It then creates the border for the handler's current theme.
 * parseContent requires the requested list to hold a single ImagePainter, sets it on the border
 * and returns that same border.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneBorder2;
import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.painter.ImagePainter;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Insets;
import java.util.List;

@CodeGroup("cezanne-core")
public class PainterHandler2 extends ThemeElement<CezanneBorder2> {
    // strings are stored XOR-obfuscated
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with one of this class's five keys, chosen by index % 5 (index 3 uses
     * key 91), and interns the result. The identity comparison in parseWithAttributes depends on
     * that interning.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public PainterHandler2() {
        super(TEXTS[0], false, false, true);
    }

    @Override
    public CezanneBorder2 parseWithAttributes(CezanneThemeParserHandler handler, String localName, CezanneId id,
            CezanneBorder2 parentElement, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // Insets stay null when the attribute is absent, and that null is passed to the
        // CezanneBorder2 constructor. If the attribute appears more than once, the last value
        // wins.
        Insets insets = null;
        for (ElementAttribute a : attributes) {
            // Names are compared by identity (==), so a match needs getName to return the same
            // interned instance as TEXTS[1].
            if (a.getName() == TEXTS[1]) {
                insets = a.getInsets();
            } else {
                throw attributeError(a);
            }
        }
        
        return new CezanneBorder2(handler.getTheme(), insets);
    }

    @Override
    protected CezanneBorder2 parseContent(CezanneThemeParserHandler handler, String localName, CezanneId id,
            CezanneBorder2 parentElement, List<Object> requested) throws CezanneThemeParsingException {
        // Zero children, two or more children, or a single child that is not an ImagePainter all
        // fail with a message built around getDescription(). For example, a list of size 2 fails
        // even if both entries are painters.
        if (requested.size() != 1 || !(requested.get(0) instanceof ImagePainter)) {
            throw new CezanneThemeParsingException(TEXTS[2] + getDescription() + TEXTS[3]);
        }
        parentElement.setPainter((ImagePainter) requested.get(0));
        
        return parentElement;
    }
}
