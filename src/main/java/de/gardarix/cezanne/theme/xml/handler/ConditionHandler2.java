/*
 * Handles a theme element whose value is a ConditionHolder. The attribute phase rejects every
 * attribute and starts from a fresh holder. The content phase pops the top entry off the parser's
 * element stack. If the holder has a condition, it pushes the content tokens onto that stack;
 * otherwise it checks that the content is at most one ParsingCondition.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.condition.ParsingCondition;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ConditionHolder;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.IdValuePair;
import de.gardarix.cezanne.theme.xml.ParseStack;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

@CodeGroup(value = "cezanne-core")
public class ConditionHandler2 extends ThemeElement<ConditionHolder> {

    // XOR-decodes the element name
    static {
        char[] chars = "".toCharArray();
        int position = 0;
        // Each character is XORed with a key picked by its position modulo 5, so positions 0, 5
        // and 10 share one key.
        while (position < chars.length) {
            int key;
            switch (position % 5) {
            case 0:
                key = 98;
                break;
            case 1:
                key = 58;
                break;
            case 2:
                key = 50;
                break;
            case 3:
                key = 29;
                break;
            default:
                key = 68;
                break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }

        elementName = new String(chars).intern();
    }

    /**
     * Assigned exactly once by the static block above; Java permits that assignment although the
     * declaration comes later in the text.
     */
    static private final String elementName;

    public ConditionHandler2() {
        super(elementName, false, false, true);
    }

    @Override
    public ConditionHolder parseWithAttributes(CezanneThemeParserHandler contentHandler, String uri, CezanneId id,
            ConditionHolder value, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // Only the first offending attribute is reported.
        if (attributes.size() > 0)
            throw attributeError(attributes.get(0));
        // The incoming value is discarded, so nothing inherited carries over into this element.
        value = new ConditionHolder();
        return value;
    }

    @Override
    protected ConditionHolder parseContent(CezanneThemeParserHandler contentHandler, String uri, CezanneId id,
            ConditionHolder value, List<Object> tokens) throws CezanneThemeParsingException {
        // When the BuildFlags value is nonzero, at most one token is pushed below.
        boolean flag = BuildFlags.config.value != 0;
        ParseStack tagStack = contentHandler.getElementStack();
        tagStack.popElement();

        // The value must be non-null here because getCondition is called on it. When a condition
        // is set, each token is pushed with a null id in list order, after the earlier pop.
        if (value.getCondition() != null) {
            for (Object token : tokens) {
                tagStack.addElement(new IdValuePair(null, token));
                if (flag) {
                    break;
                }
            }
        } else if (tokens.size() == 1) {
            if (!(tokens.get(0) instanceof ParsingCondition))
                throw valueError(tokens.get(0));
        } else if (tokens.size() > 1)
            throw valueError(tokens.get(0));
        return value;
    }
}
