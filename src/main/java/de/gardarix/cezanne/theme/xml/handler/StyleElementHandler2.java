/*
 * Turns a theme XML style element into a CezanneStyleEntry. parseWithAttributes resolves the
 * referenced base CezanneStyle through the parser's id scope and packs seven optional selector
 * parts into a Selector. parseContent takes an entry as result, attaches at most one
 * ContextCondition from the child properties, and adds the entry to the handler's theme
 * properties. Every element name, attribute name and error message comes from the attributeNames
 * table, which is filled through xor.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.CezannePath;
import de.gardarix.cezanne.CezanneStyle;
import de.gardarix.cezanne.CezanneStyleEntry;
import de.gardarix.cezanne.Selector;
import de.gardarix.cezanne.condition.ContextCondition;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

@CodeGroup("cezanne-core")
public class StyleElementHandler2 extends ThemeElement<de.gardarix.cezanne.CezanneStyleEntry> {

    /**
     * Eleven entries are unmasked once when the class loads. Entry 1 is the element name, entries
     * 0 and 9 are error messages, and the rest are matched against attribute names in
     * parseWithAttributes.
     */
    private static final String[] attributeNames = new String[]{xor(""), xor(""), xor(""), xor(""), xor(""), xor(""), xor(""), xor(""), xor(""), xor(""), xor("")};

    // Strings are stored masked with a rotating five-value XOR key.
    private static String xor(String text) {
        char[] chars = text.toCharArray();
        // Index 6 gives 6 % 5 = 1, so that character is XORed with 37. Running the routine twice
        // on a string returns the original.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public StyleElementHandler2() {
        super(attributeNames[1], false, false, true);
    }

    @Override
    public de.gardarix.cezanne.CezanneStyleEntry parseWithAttributes(CezanneThemeParserHandler themeParserHandler, String namespaceUri, CezanneId baseId, de.gardarix.cezanne.CezanneStyleEntry result, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        CezanneStyle baseStyle = null;
        String elementName = null;
        String elementId = null;
        String className = null;
        String pseudoClasses = null;
        String fontName = null;
        String fontStyle = null;
        String additionalSelector = null;
        // Names are compared by reference against the interned table entries. A repeated attribute
        // keeps its last value, and any unlisted name aborts with attributeError.
        for (ElementAttribute attribute : attributes) {
            String name = attribute.getName();
            if (name == attributeNames[7]) {
                // The value is turned into a child id of the current id scope and then looked up
                // through getObject with the CezanneStyle class.
                baseStyle = themeParserHandler.getObject(themeParserHandler.getIdScope().getChildId(attribute.getValue()), CezanneStyle.class);
            } else if (name == attributeNames[3]) {
                elementName = attribute.getValue();
            } else if (name == attributeNames[4]) {
                elementId = attribute.getValue();
            } else if (name == attributeNames[6]) {
                className = attribute.getValue();
            } else if (name == attributeNames[10]) {
                pseudoClasses = attribute.getValue();
            } else if (name == attributeNames[5]) {
                fontName = attribute.getValue();
            } else if (name == attributeNames[2]) {
                fontStyle = attribute.getValue();
            } else if (name == attributeNames[8]) {
                additionalSelector = attribute.getValue();
            } else {
                throw attributeError(attribute);
            }
        }
        // A missing base style aborts with message entry 9, the same message used when no selector
        // part is given.
        if (baseStyle == null) {
            throw new CezanneThemeParsingException(attributeNames[9]);
        }
        // at least one selector part is required
        if (elementName == null && elementId == null && className == null) {
            if (pseudoClasses == null && fontName == null && fontStyle == null && additionalSelector == null) {
                throw new CezanneThemeParsingException(attributeNames[9]);
            }
        }
        // The array order differs from the attribute order: element name, class, pseudo classes,
        // element id encoded with the id scope's context, font name, font style, then additional
        // selector. Reordering it changes what each Selector slot holds.
        Selector selector = new Selector(new String[]{elementName, className, pseudoClasses, CezannePath.encodePath(themeParserHandler.getIdScope().getContext(), elementId), fontName, fontStyle, additionalSelector});
        return new CezanneStyleEntry(baseStyle, selector);
    }

    @Override
    protected de.gardarix.cezanne.CezanneStyleEntry parseContent(CezanneThemeParserHandler themeParserHandler, String namespaceUri, CezanneId baseId, de.gardarix.cezanne.CezanneStyleEntry result, List<Object> properties) throws CezanneThemeParsingException {
        ContextCondition condition = null;
        // Any property that is not a ContextCondition aborts through valueError, and a second
        // condition aborts with message entry 0.
        for (Object property : properties) {
            if (property instanceof ContextCondition) {
                if (condition != null) {
                    throw new CezanneThemeParsingException(attributeNames[0]);
                }
                condition = (ContextCondition) property;
            } else {
                throw valueError(property);
            }
        }
        // Without a condition, the entry's info is left as it is.
        if (condition != null) {
            result.getInfo().addCondition(condition);
        }
        // The entry is registered in the theme properties whether or not a condition was found,
        // and is also returned to the caller.
        themeParserHandler.getThemeProperties().add(result);
        return result;
    }

}
