/*
 * Handles a theme element that loads an include rather than producing a value. parseWithAttributes
 * requires the TEXTS[1] attribute, tolerates TEXTS[2] and rejects any other attribute. It then
 * asks the parent handler to load the named include and returns null. parseContent passes its
 * parent element through unchanged, and isContainer always reports true.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

import org.xml.sax.Locator;

@CodeGroup("cezanne-core")
public class ValueHandler extends ThemeElement<Object> {
    // strings are stored XOR-obfuscated
    private static final String[] TEXTS = {
            decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with a key cycled by index % 5, so index 5 wraps back to key 85. The
     * result is interned so that the == attribute-name checks below can match interned names.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ValueHandler() {
        // Unlike the other handlers in this package, all four constructor flags passed here are
        // false.
        super(TEXTS[0], false, false, false);
    }

    @Override
    public boolean isContainer() {
        return true;
    }
    
    @Override
    public Object parseWithAttributes(CezanneThemeParserHandler handler, String localName, CezanneId id,
            Object parentElement, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        String name = null;
        for (ElementAttribute a : attributes) {
            String n = a.getName();
            // This is an identity comparison that relies on interned names. If the TEXTS[1]
            // attribute repeats, the last value is kept.
            if (n == TEXTS[1]) {
                name = a.getValue();
            } else if (n == TEXTS[2]) {
                // accepted, but its value is not used
            } else {
                throw attributeError(a);
            }
        }
        // The name is checked through requireValue before loadInclude is reached.
        requireValue(TEXTS[1], name);
        // The locator is captured before the parent handler is called. The finally block below
        // puts it back whether loadInclude returns normally or throws.
        Locator l = handler.getLocator();
        try {
            handler.getParentHandler().loadInclude(name);
        } finally {
            // restore the locator saved before delegating
            handler.setDocumentLocator(l);
        }
        // Returns null because the element yields no value of its own; its effect is the include
        // loaded above.
        return null;
    }

    @Override
    protected Object parseContent(CezanneThemeParserHandler handler, String localName, CezanneId id,
            Object parentElement, List<Object> requested) throws CezanneThemeParsingException {
        return parentElement;
    }
}
