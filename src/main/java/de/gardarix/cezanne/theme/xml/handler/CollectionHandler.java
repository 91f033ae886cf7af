/*
 * Builds a KeyBindings object for a theme element in two steps: parseWithAttributes creates the
 * starting value, and parseContent then folds the collected child objects into a result. Every
 * child must be a KeyBinding, and any other object stops parsing with a value error. When there is
 * a parent, new bindings go onto a clone, so the parent instance passed in is never given the new
 * bindings here.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.cezanne.devtools.KeyBinding;
import de.gardarix.cezanne.util.KeyBindings;
import de.gardarix.util.integrated.CodeGroup;

import java.util.ArrayList;
import java.util.List;

@CodeGroup("cezanne-core")
public class CollectionHandler extends ThemeElement<KeyBindings> {
    // string is stored XOR-obfuscated
    private static final String TEXT = decode("");

    /**
     * XORs each character with one of five keys chosen by its index modulo 5 and returns the
     * interned result. For example, index 7 gives 7 % 5 = 2, which uses key 4.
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
                    key = 42;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public CollectionHandler() {
        super(TEXT, false, true, true);
    }

    @Override
    public KeyBindings parseWithAttributes(CezanneThemeParserHandler handler, String localName, CezanneId id,
            KeyBindings parentElement, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // With a parent, the result starts as a clone, so the returned object is a separate
        // instance from the parent. Without one, it starts as a fresh KeyBindings.
        if (parentElement != null) {
            return parentElement.clone();
        } 
        return new KeyBindings();
    }

    @Override
    protected KeyBindings parseContent(CezanneThemeParserHandler handler, String localName, CezanneId id,
            KeyBindings parentElement, List<Object> requested) throws CezanneThemeParsingException {
        List<KeyBinding> keys = new ArrayList<KeyBinding>();
        
        // Each requested child must be a KeyBinding, and the first object of any other type aborts
        // with valueError.
        for (Object r : requested) {
            if (r instanceof KeyBinding) {
                keys.add((KeyBinding) r);
            } else {
                throw valueError(r);
            }
        }
        // When there are no bindings, nothing is allocated: the parent instance itself is
        // returned, or the shared EMPTY constant when there is no parent.
        if (keys.size() == 0) {
            if (parentElement != null) {
                return parentElement;
            } else {
                return KeyBindings.EMPTY;
            }
        } else if (parentElement == null) {
            return new KeyBindings(keys);
        } else {
            // Bindings are added only to the clone. For example, a parent plus 3 KeyBinding
            // children yields a new object: the parent's clone with addBindings applied to those
            // 3.
            KeyBindings b = parentElement.clone();
            b.addBindings(keys);
            return b;
        }
    }
}
