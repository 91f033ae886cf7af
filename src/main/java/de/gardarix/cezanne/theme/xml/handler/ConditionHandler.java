/*
 * Turns a condition element into a CezanneCondition in two passes. parseWithAttributes builds the
 * object from the element's attributes, and parseContent then folds child values into its argument
 * and, for a ParsingCondition, evaluates it against the theme. Without a parent, the condition
 * class is chosen by name and created reflectively. With a parent, the parent is cloned and a
 * condType value is refused. Both methods take their attribute names and error texts from the
 * static strings array.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.condition.CezanneCondition;
import de.gardarix.cezanne.condition.ParsingCondition;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.util.integrated.CodeGroup;

import java.util.ArrayList;
import java.util.List;

@CodeGroup("cezanne-core")
public class ConditionHandler extends ThemeElement<CezanneCondition> {
    private static final String[] strings;

    // The literal texts are stored XOR-encoded and decoded once on class load.
    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // Masks repeat every five characters by position, so position 7 uses 7 % 5 = 2 and
                // gets mask 2, the same as position 2.
                switch (pos % 5) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    default:
                        mask = 95;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning makes each decoded text the canonical instance, which the == name checks
            // in parseWithAttributes need in order to match an interned attribute name.
            strings[index] = new String(chars).intern();
        }
    }

    public ConditionHandler() {
        super(strings[0x0], false, true, true);
    }


    @Override
    public CezanneCondition parseWithAttributes(final CezanneThemeParserHandler parserHandler, String name, CezanneId id, CezanneCondition parent, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        String condType = null;
        String param = null;
        for (ElementAttribute attribute : attributes) {
            name = attribute.getName();
            // Names are compared by reference, not with equals. A repeated attribute overwrites
            // the earlier value, and any unknown name aborts the parse.
            if (name == strings[0x1]) {
                condType = attribute.getValue();
            } else if (name == strings[0x3]) {
                param = attribute.getValue();
            } else {
                throw attributeError(attribute);
            }
        }

        CezanneCondition result;
        if (parent != null) {
            if (condType != null) {
                throw new CezanneThemeParsingException(strings[0x4]);
            }
            // The clone keeps the parent's class, but its argument is replaced by param even when
            // param is null.
            result = parent.clone();
            result.setArgument(param);
            return result;
        }

        try {
            // Any failure here is wrapped in a parsing exception naming condType. That includes a
            // null condType, a missing class, a class without a usable no-argument constructor, or
            // one that is not a CezanneCondition.
            result = (CezanneCondition) CezanneClassLoader.get().loadClass(CezanneCondition.class.getPackage().getName() + "" + condType).newInstance();
        } catch (Exception ex) {
            throw new CezanneThemeParsingException(strings[0x2] + condType + strings[0x5], ex);
        }
        result.setArgument(param);

        return result;
    }

    @Override
    protected CezanneCondition parseContent(CezanneThemeParserHandler parserHandler, String name, CezanneId id, final CezanneCondition parent, List<Object> arguments) throws CezanneThemeParsingException {
        Object argument = parent.getArgument();
        // A single child with no argument yet is stored as is. Otherwise the existing argument
        // comes first in a new list: param a with children x and y gives [a, x, y]. No children
        // leave the argument untouched.
        if (arguments.size() == 1) {
            if (argument == null) {
                parent.setArgument(arguments.get(0));
            } else {
                List<Object> args = new ArrayList<Object>();
                args.add(argument);
                args.addAll(arguments);
                parent.setArgument(args);
            }
        } else if (arguments.size() > 1) {
            List<Object> args = new ArrayList<Object>();
            if (argument != null) {
                args.add(argument);
            }
            args.addAll(arguments);
            parent.setArgument(args);
        }

        // Evaluation runs only after the argument is complete, so it sees every child value.
        if (parent instanceof ParsingCondition) {
            ((ParsingCondition) parent).evaluate(parserHandler.getTheme());
        }

        return parent;
    }
}
