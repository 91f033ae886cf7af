/*
 * Resolves a color from a client property of the context's component, using the text passed to
 * applyString as the property key unchanged. getResolvedColor returns null when the context or its
 * component is null, when the property is absent, or when its value is not a Color. In each of
 * these cases the caller gets no color rather than an exception.
 */
package de.gardarix.cezanne.color;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Reads colors from the client properties of a component.
 * 
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneColorClientProperty extends CezanneColor {

    protected String propertyKey;
    private static final String clientPropertyId;
    // decodes the stored text
    static {
        // Runs the same repeating five-character XOR pass as the other color sources, producing
        // the interned ID returned by getID.
        final char[] data = "".toCharArray();
        int i = 0;
        while (i < data.length) {
            switch (i % 5) {
            case 0:
                data[i] ^= '~';
                break;
            case 1:
                data[i] ^= 'I';
                break;
            case 2:
                data[i] ^= 'P';
                break;
            case 3:
                data[i] ^= 'H';
                break;
            default:
                data[i] ^= 'N';
            }
            i++;
        }
        clientPropertyId = new String(data).intern();
    }

    @Override
    public String getID() {
        return clientPropertyId;
    }

    @Override
    protected void applyString(String text) {
        propertyKey = text;
    }

    @Override
    protected Color getResolvedColor(CezanneContext<?> context) {
        final Color result;
        if (context == null) {
            result = null;
        } else {
            final JComponent component = context.getComponent();
            if (component == null) {
                result = null;
            } else {
                final Object clientProperty = component.getClientProperty(propertyKey);
                // A value of another type stored under the key, such as a String, yields null
                // instead of a cast failure.
                result = clientProperty instanceof Color ? (Color) clientProperty : null;
            }
        }
        return result;
    }

}
