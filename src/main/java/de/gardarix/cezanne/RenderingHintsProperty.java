/*
 * Setting that turns text such as "KEY_NAME, 3" into a RenderingHints key and an Integer and hands
 * both to putDefault for the UI defaults. The part before the first comma names a public static
 * field of RenderingHints, looked up by reflection, and the part after it is parsed as an integer.
 * Any failure is logged with the property name and the raw text, and putDefault is still called
 * with whatever was parsed.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.cezanne.swing.properties.CezannePropertiesCezanne;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.RenderingHints;

import javax.swing.UIDefaults;

/**
 * <p>Setting that reads a rendering hint key and an optional integer value and passes them to the UI defaults.</p>
 *
 */
@CodeGroup("cezanne-core")
public class RenderingHintsProperty extends AbstractCezanneSetting {

    public RenderingHintsProperty() {
        super(CezannePropertiesCezanne.RENDERING_HINT);
    }

    @Override
    protected void applyRenderingHints() {
        final UIDefaults uiDefaults = defaultsSource.getDefaults();
        Object key = null;
        Integer value = null;
        final String s = getValue();

        if (s != null) {
            try {
                // Only the first comma splits: "A,1,2" gives key "A" and value text "1,2", which
                // then fails integer parsing.
                int idx = s.indexOf(',');
                String keyName, valueName;

                if (idx != -1) {
                    keyName = s.substring(0, idx).trim();
                    valueName = s.substring(idx + 1).trim();

                    // When this flag is set, the comma is ignored and the whole trimmed text
                    // becomes the key name, with no value.
                    if (PropertyBinding.breakEarly) {
                        keyName = s.trim();
                        valueName = "";
                    }
                } else {
                    keyName = s.trim();
                    valueName = "";
                }

                if (!keyName.isEmpty()) {
                    // getField finds public fields only, and get(null) reads the field as a static
                    // one; an unknown name throws NoSuchFieldException, which is caught below.
                    key = RenderingHints.class.getField(keyName).get(null);
                }

                if (!valueName.isEmpty()) {
                    value = Integer.valueOf(valueName);
                }
            } catch (final Throwable e) {
                logger.warn(this, messages[0] + property.getName() + messages[2] + s
                                             + messages[1]);
            }
        }

        // Reached in every case, so null arrives here for the key or the value when the text is
        // missing or that part failed.
        CezanneJVMInternals.get().putDefault(uiDefaults, key, value);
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
        final char[] chars = masked.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int mask;
            switch (pos % 5) {
            case 0: 
                mask = 0x3b;
                break;
            case 1: 
                mask = 0x73;
                break;
            case 2: 
                mask = 0x6c;
                break;
            case 3: 
                mask = 0x11;
                break;
            default: 
                mask = 0x51;
                break;
            }
            chars[pos] ^= mask;
            pos++;
        }
        return new String(chars).intern();
    }
}
