/*
 * Creates a CezanneImageFilter for a theme element, then configures it from the element's
 * children. parseWithAttributes hands creation to createChildService, passing the element's
 * attributes and the CezanneImageFilter type. parseContent turns the requested children into a
 * parameter list, adds it to the filter and validates it. Any exception in that step is rethrown
 * as a CezanneThemeParsingException whose message includes the filter's class name.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.CezanneThemeObjectParameterList;
import de.gardarix.cezanne.image.CezanneImageFilter;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

@CodeGroup("cezanne-core")
public class FilterHandler extends ThemeElement<CezanneImageFilter> {
    // strings are stored XOR-obfuscated
    private static final String[] TEXTS = {
            decode(""), decode("")
    };

    /**
     * Uses the same index % 5 XOR scheme as the sibling handlers but with its own keys, so index 6
     * gives 6 % 5 = 1 and key 91. The result is interned.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FilterHandler() {
        // Passes the second text to the superclass; the first text is kept as the message prefix
        // for errors in parseContent.
        super(TEXTS[1], false, false, true);
    }

    @Override
    public CezanneImageFilter parseWithAttributes(CezanneThemeParserHandler handler, String localName, CezanneId id,
            CezanneImageFilter parentElement, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // createChildService receives the expected CezanneImageFilter class and a null final
        // argument.
        return createChildService(handler, parentElement, attributes, CezanneImageFilter.class, null);
    }

    @Override
    protected CezanneImageFilter parseContent(CezanneThemeParserHandler handler, String localName, CezanneId id,
            CezanneImageFilter parentElement, List<Object> requested) throws CezanneThemeParsingException {
        try {
            // The parameters are attached to the filter before validate runs. A failure in
            // building the list, adding it or validating it is wrapped together with the filter's
            // simple class name.
            CezanneThemeObjectParameterList params = handler.createParameterList(requested.iterator());
            parentElement.addParameters(params);
            params.validate();
        } catch (Exception e) {
            throw new CezanneThemeParsingException(TEXTS[0] + parentElement.getClass().getSimpleName() + "", e);
        }
        // Returns the same filter instance it was given, now carrying the parameters.
        return parentElement;
    }
}
