/*
 * Picks and configures the image object for a theme element. parseWithAttributes reads the
 * attribute keyed by TEXTS[3]. If it is missing or equals TEXTS[4], the result is a
 * FilterChainImage built from the remaining attribute map; if it equals TEXTS[2], the result is a
 * bare ImageHolder; any other value is a value error. parseContent then feeds the requested
 * children to that holder as a parameter list and validates it, turning any failure into a
 * CezanneThemeParsingException.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.CezanneThemeObjectParameterList;
import de.gardarix.cezanne.LocalizedStringMap;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.cezanne.image.FilterChainImage;
import de.gardarix.cezanne.image.ImageHolder;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

@CodeGroup("cezanne-core")
public class ImageElementHandler extends ThemeElement<ImageHolder> {
    // strings are stored XOR-obfuscated
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with the key for its index modulo 5, so index 9 gives 9 % 5 = 4 and key
     * 28. The result is interned.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ImageElementHandler() {
        super(TEXTS[0], false, false, true);
    }

    @Override
    public ImageHolder parseWithAttributes(CezanneThemeParserHandler handler, String localName, CezanneId id,
            ImageHolder parentElement, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        LocalizedStringMap values = handler.createAttributes(attributes);
        String type = values.removeOrDefault(TEXTS[3], null);
        
        // A null type is handled like the TEXTS[4] value, so FilterChainImage is the default
        // choice. It receives the map after the TEXTS[3] entry was taken out with removeOrDefault.
        if (type == null || TEXTS[4].equals(type)) {
            return new FilterChainImage(values);
        } else if (TEXTS[2].equals(type)) {
            return new ImageHolder();
        } else {
            // An unrecognised value is reported against the TEXTS[3] attribute, together with the
            // value that was given.
            throw valueError(TEXTS[3], type);
        }
    }

    @Override
    protected ImageHolder parseContent(CezanneThemeParserHandler handler, String localName, CezanneId id,
            ImageHolder parentElement, List<Object> requested) throws CezanneThemeParsingException {
        try {
            // Whichever holder was chosen above receives the parameters before validation. Any
            // exception from building, adding or validating is rethrown with TEXTS[1] as the
            // message and the original exception as the cause.
            CezanneThemeObjectParameterList params = handler.createParameterList(requested.iterator());
            parentElement.addParameters(params);
            params.validate();
        } catch (Exception e) {
            throw new CezanneThemeParsingException(TEXTS[1], e);
        }
        return parentElement;
    }
}
