/*
 * Resolves a color by asking the context for the color of the ColorUsage parsed in applyString, so
 * the result depends entirely on the context's own lookup. The context must be non-null when
 * resolving. Until applyString runs, colorUsage is null and null is what gets passed to the
 * context.
 */
package de.gardarix.cezanne.color;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

/**
 * Gets colors from the UI's context.
 * 
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneColorContext extends CezanneColor {

    private static final long serialVersionUID = 1L;

    protected ColorUsage colorUsage;

    private static final String contextId;
    // decodes the stored text
    static {
        // Builds the ID returned by getID by XORing the stored characters with a repeating
        // five-character key, then interns it.
        final char[] data = "".toCharArray();
        int i = 0;
        while (i < data.length) {
            switch (i % 5) {
            case 0:
                data[i] ^= 'K';
                break;
            case 1:
                data[i] ^= 'f';
                break;
            case 2:
                data[i] ^= '6';
                break;
            case 3:
                data[i] ^= 'e';
                break;
            default:
                data[i] ^= 'T';
            }
            i++;
        }
        contextId = new String(data).intern();
    }

    @Override
    public String getID() {
        return contextId;
    }

    @Override
    protected void applyString(String text) {
        colorUsage = ColorUsage.parse(text);
    }

    @Override
    protected Color getResolvedColor(CezanneContext<?> context) {
        // Whatever the context returns for this usage, including null, is passed through
        // unchanged.
        return context.getColor(colorUsage);
    }

}
