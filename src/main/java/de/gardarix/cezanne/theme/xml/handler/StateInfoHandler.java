/*
 * Builds a CezanneStateInfo for a state element in two passes. parseWithAttributes starts from a
 * derived copy of the parent or a fresh object and applies a state value parsed with the theme's
 * state format. It swaps in a ReferencedStateInfo when a second attribute gives a value other than
 * 0xffffff. parseContent then applies the child values by type, or, for a ReferencedStateInfo,
 * insists there are none.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneFont;
import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.CezanneStateInfo;
import de.gardarix.cezanne.StateInfoContext;
import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.theme.xml.BooleanHolder;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.LayerPainterPair;
import de.gardarix.cezanne.theme.xml.NamedValue;
import de.gardarix.cezanne.theme.xml.ReferencedStateInfo;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

@CodeGroup("cezanne-core")
public class StateInfoHandler extends ThemeElement<CezanneStateInfo> {
    private static final String[] strings;

    // The literal texts are stored XOR-encoded and decoded once on class load.
    static {
        String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // Same five-step mask cycle by position: position 6 uses 6 % 5 = 1, so its mask is
                // 105.
                switch (pos % 5) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning lets parseWithAttributes match attribute names with ==.
            strings[index] = new String(chars).intern();
        }
    }

    public StateInfoHandler() {
        super(strings[0x2], false, true, true);
    }

    @Override
    public CezanneStateInfo parseWithAttributes(final CezanneThemeParserHandler parserHandler, String name, CezanneId id, CezanneStateInfo parent, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // With a parent, the attributes are applied to the object that parent.derive returns
        // rather than to the parent itself.
        CezanneStateInfo result = parent != null ? parent.derive((StateInfoContext) null) : new CezanneStateInfo();
        // 0xffffff is the not-set marker, so an attribute that parses to exactly 0xffffff behaves
        // as if it were absent.
        int defaultColor = 0xffffff;
        for (ElementAttribute attribute : attributes) {
            name = attribute.getName();
            // Both known attributes go through the same parseState call. A repeated attribute
            // overwrites the earlier value, and any other name aborts with attributeError.
            if (name == strings[0x0]) {
                result.setStateValue(parserHandler.getTheme().getThemeOptions().getStateFormat().parseState(attribute.getValue()));
            } else if (name == strings[0x1]) {
                defaultColor = parserHandler.getTheme().getThemeOptions().getStateFormat().parseState(attribute.getValue());
            } else {
                throw attributeError(attribute);
            }
        }

        // A state info built this way accepts no child values (see parseContent)
        if (defaultColor != 0xffffff) {
            // Only getComponentState() and the marker value are handed to the replacement; nothing
            // else from result is passed on.
            result = new ReferencedStateInfo(result.getComponentState(), defaultColor);
        }
        return result;
    }

    @Override
    protected CezanneStateInfo parseContent(final CezanneThemeParserHandler parserHandler, String name, CezanneId id, CezanneStateInfo result, List<Object> arguments) throws CezanneThemeParsingException {
        if (result instanceof ReferencedStateInfo) {
            // Only the first offending child is reported.
            if (arguments.size() > 0) {
                throw valueError(arguments.get(0));
            }
            else {
                return result;
            }
        }

        // Children are applied in list order. An unrecognised type throws at that point, after the
        // earlier children have already been applied to result.
        for (Object argument : arguments) {
            if (argument instanceof LayerPainterPair) {
                LayerPainterPair pair = (LayerPainterPair) argument;
                result.setLayerPainter(pair.getLayer(), pair.getPainter());
            } else if (argument instanceof CezanneColor) {
                CezanneColor color = (CezanneColor) argument;
                result.setColor(color);
            } else if (argument instanceof NamedValue) {
                NamedValue namedValue = (NamedValue) argument;
                result.setProperty(namedValue.getName(), namedValue.getValue());
            } else if (argument instanceof CezanneFont) {
                result.setFont((CezanneFont) argument);
            } else if (argument instanceof BooleanHolder) {
                result.setOption(((BooleanHolder) argument).getValue());
            } else {
                throw valueError(argument);
            }
        }
        return result;
    }
}
