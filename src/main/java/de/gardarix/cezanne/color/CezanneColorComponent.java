/*
 * Resolves a color from the context's component itself. applyString parses the text into a
 * ColorUsage, and getResolvedColor maps BACKGROUND to the component's background and FOREGROUND to
 * its foreground. Every other usage, and a context without a component, resolves to null.
 * applyString must run before resolving, because switching on a null colorUsage throws
 * NullPointerException.
 */
package de.gardarix.cezanne.color;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Reads colors directly from a component.
 * 
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneColorComponent extends CezanneColor {

    // ---- FIELD ----------------------------------------------------------------------------------------------------------

    private static final long serialVersionUID = 1L;

    protected ColorUsage colorUsage;

    private static final String componentId;
    // decodes the stored text
    static {
        // XORs the stored characters with a repeating five-character key and interns the result as
        // the ID returned by getID.
        final char[] data = "".toCharArray();
        int i = 0;
        while (i < data.length) {
            switch (i % 5) {
            case 0:
                data[i] ^= '\u001e';
                break;
            case 1:
                data[i] ^= 'H';
                break;
            case 2:
                data[i] ^= 'r';
                break;
            case 3:
                data[i] ^= '\f';
                break;
            default:
                data[i] ^= '/';
            }
            i++;
        }
        componentId = new String(data).intern();
    }

    // ---- METHODS --------------------------------------------------------------------------------------------------------

    @Override
    public String getID() {
        return componentId;
    }

    @Override
    protected void applyString(final String text) {
        colorUsage = ColorUsage.parse(text);
    }

    @Override
    protected Color getResolvedColor(final CezanneContext<?> context) {
        // Unlike the client-property source, this dereferences the context without a null check,
        // so callers must pass a non-null context.
        final JComponent component = context.getComponent();
        final Color result;
        if (component == null) {
            result = null;
        } else {
            switch (colorUsage) {
            case BACKGROUND:
                result = component.getBackground();
                break;
            case FOREGROUND:
                result = component.getForeground();
                break;
            // Any other ColorUsage constant falls through to here and gives null.
            default:
                result = null;
            }
        }
        return result;
    }

}
