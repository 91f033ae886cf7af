/*
 * Property binding that converts property text to a Boolean with Util.parseTriStateBoolean. If the
 * parser rejects the text with IllegalArgumentException, a warning naming the property and the
 * text is logged and null is returned instead of passing the exception on.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-core")
public class TriStateBooleanProperty extends PropertyBinding<String, Boolean> {

    public TriStateBooleanProperty(final CezanneProperty<String> property) {
        super(property);
    }

    @Override
    protected Boolean convert(final String text) {
        // Stays null when parsing throws, so the caller gets the same value as when the parser
        // itself returns null.
        Boolean result = null;
        
        try {
            result = Util.parseTriStateBoolean(text);
        } catch (final IllegalArgumentException e) {
            // The labels go around the property name and the text in the order of entries 1, 2,
            // then 0.
            logger.warn(this, messages[1] + property.getName() + messages[2] + text
                                         + messages[0]);
        }
        return result;
    }

    private static final String[] messages;

    static {
        final String[] elems = new String[3];
        elems[0] = unmask("");
        elems[1] = unmask("");
        elems[2] = unmask("");
        messages = elems;
    }

    // Reverses the per-character XOR masking of the string constants.
    private static String unmask(final String masked) {
        // Each char is XORed in place with a key that repeats every five positions, and the result
        // is interned.
        final char[] chars = masked.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int mask;
            switch (pos % 5) {
            case 0: 
                mask = 0x0c;
                break;
            case 1: 
                mask = 0x28;
                break;
            case 2: 
                mask = 0x4b;
                break;
            case 3: 
                mask = 0x3c;
                break;
            default: 
                mask = 0x65;
                break;
            }
            chars[pos] ^= mask;
            pos++;
        }
        return new String(chars).intern();
    }
}
