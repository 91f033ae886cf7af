/*
 * Attached UI for a JSeparator in a status bar, painted as the separator region in vertical
 * direction. createUI wraps a new instance through CezanneUtil.createUI together with a decoded
 * key. The constructor sets the style name from the other decoded string, and paint passes
 * straight through to the base class.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.jide.ui.properties.SeparatorProperties;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
@CodeGroup("cezanne-jide-components")
public class CezanneJideStatusBarSeparatorAUI extends AttachedBaseUI<JSeparator> implements SeparatorProperties {

    /** decoded string constants */
    private static final String[] strings = { decode(""), decode("") };

    public CezanneJideStatusBarSeparatorAUI(JSeparator jComponent) {
        super(jComponent, CezanneSwingRegions.SEPARATOR);
        setStyleName(strings[0]);
        setDirection(CezanneDirection.VERTICAL);
    }

    @ReflectionTarget
    public static ComponentUI createUI(final JComponent jc) {
        // The cast makes createUI fail with ClassCastException for anything other than a
        // JSeparator.
        JComponent jComponent = (JSeparator)jc;
        return CezanneUtil.createUI((JSeparator)jc, new CezanneJideStatusBarSeparatorAUI((JSeparator)jComponent), strings[1]);
    }

    @Override
    public void paint(CezanneContext<JSeparator> context, Graphics g) {
        // Adds nothing to the base painting; the region, style name and direction set in the
        // constructor decide the result.
        super.paint(context, g);
    }

    /** XORs each character with a key cycling over five values. */
    private static String decode(String encoded) {
        // toCharArray returns a new array, so the argument is left untouched. Each character is
        // XORed with a key chosen by its position modulo 5, so positions 1 and 6 share a key.
        // Running the result through decode again gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 33;
                break;
            case 1:
                key = 27;
                break;
            case 2:
                key = 45;
                break;
            case 3:
                key = 106;
                break;
            default:
                key = 114;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interned, so equal results share one instance.
        return new String(chars).intern();
    }
}
