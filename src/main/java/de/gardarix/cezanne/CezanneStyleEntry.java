/*
 * Pairs a CezanneStyle with its Selector; both are given at construction and are only read
 * afterwards through the getters. toString labels the style by its name and the selector by its
 * own text, taking the labels from a table built when the class loads.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.DescriptionBuilder;
import de.gardarix.util.integrated.CodeGroup;

import java.io.Serializable;

/**
 * <p>
 * CezanneStyleEntry class.
 * </p>
 *
 */
@CodeGroup("cezanne-core")
public class CezanneStyleEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    protected CezanneStyle style;
    protected Selector info;

    public CezanneStyleEntry(final CezanneStyle s, final Selector i) {
        style = s;
        info = i;
    }

    /**
     * <p>
     * Getter for the field <code>info</code>.
     * </p>
     *
     * @return a {@link Selector} object.
     */
    public Selector getInfo() {
        return info;
    }

    /**
     * <p>
     * Getter for the field <code>style</code>.
     * </p>
     *
     * @return a {@link CezanneStyle} object.
     */
    public CezanneStyle getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return buildToString().toString();
    }

    protected DescriptionBuilder buildToString() {
        final DescriptionBuilder b = new DescriptionBuilder(this);
        // A null style prints as an empty name rather than failing; info is passed unchanged, so
        // how a null selector is shown is up to DescriptionBuilder.
        b.append(messages[0], style != null ? style.getName() : "");
        b.append(messages[1], info);
        return b;
    }

    private static final String[] messages;

    static {
        // Two labels: index 0 for the style and index 1 for the selector.
        final String[] elems = new String[2];
        elems[0] = unmask("");
        elems[1] = unmask("");
        messages = elems;
    }

    // Reverses the per-character XOR masking of the string constants.
    private static String unmask(final String masked) {
        // Same per-position scheme as the other label tables: the key is picked by index modulo 5,
        // each char is XORed in place, and the result is interned.
        final char[] chars = masked.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int mask;
            switch (pos % 5) {
            case 0: 
                mask = 0x08;
                break;
            case 1: 
                mask = 0x30;
                break;
            case 2: 
                mask = 0x6d;
                break;
            case 3: 
                mask = 0x58;
                break;
            default: 
                mask = 0x40;
                break;
            }
            chars[pos] ^= mask;
            pos++;
        }
        return new String(chars).intern();
    }
}
