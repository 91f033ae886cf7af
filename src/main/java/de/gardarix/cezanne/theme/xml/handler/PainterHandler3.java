/*
 * Combines the painters produced by nested elements into one CompositePainter. parseWithAttributes
 * creates an empty composite when the element starts. parseContent then adds each nested value to
 * it in order and returns it. A nested value that is not a Painter2 aborts parsing.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.painter.CompositePainter;
import de.gardarix.cezanne.painter.Painter2;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

/**
 * The Class PainterHandler3.
 */
@CodeGroup("cezanne-core")
public class PainterHandler3 extends ThemeElement<CompositePainter> {

    /** The tag. */
    private static final String TAG = decode("");

    /**
     * Decodes an encoded string constant.
     *
     * @param pEncoded the encoded characters
     * @return the decoded, interned string
     */
    private static String decode(final String pEncoded) {
        // Each character is XORed with one of five keys, chosen by its position modulo 5.
        final char[] lChars = pEncoded.toCharArray();
        int lIndex = 0;
        while (lIndex < lChars.length) {
            final int lKey;
            switch (lIndex % 5) {
            case 0:
                lKey = 122;
                break;
            case 1:
                lKey = 127;
                break;
            case 2:
                lKey = 107;
                break;
            case 3:
                lKey = 39;
                break;
            default:
                lKey = 36;
                break;
            }
            lChars[lIndex] = (char) (lChars[lIndex] ^ lKey);
            lIndex++;
        }
        // The interned result gives one shared instance per distinct text.
        return new String(lChars).intern();
    }

    /**
     * Instantiates a new painter handler3.
     */
    public PainterHandler3() {
        super(TAG, false, false, true);
    }

    /*
     * (non-Javadoc)
     *
     * @see de.gardarix.cezanne.theme.xml.ThemeElement#finish(de.gardarix
     * .cezanne.theme .xml.CezanneThemeParserHandler, java.lang.String,
     * de.gardarix.cezanne.CezanneId, java.lang.Object, java.util.List)
     */
    @Override
    protected CompositePainter parseContent(
            final CezanneThemeParserHandler pHandler, final String pQName,
            final CezanneId pElementId, final CompositePainter pElementValue,
            final List<Object> pContents) throws CezanneThemeParsingException {
        // Children are added in the order they appear in pContents; an empty list leaves the
        // composite with no painters.
        for (final Object lValue : pContents) {
            if (lValue instanceof Painter2) {
                pElementValue.add((Painter2) lValue);
            } else {
                // Painters added before the offending value stay in pElementValue when this
                // throws.
                throw valueError(lValue);
            }
        }
        return pElementValue;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.gardarix.cezanne.theme.xml.ThemeElement#start(de.gardarix
     * .cezanne.theme .xml.CezanneThemeParserHandler, java.lang.String,
     * de.gardarix.cezanne.CezanneId, java.lang.Object, java.util.List)
     */
    @Override
    public CompositePainter parseWithAttributes(
            final CezanneThemeParserHandler pHandler, final String pQName,
            final CezanneId pElementId, final CompositePainter pCurrentValue,
            final List<ElementAttribute> pAttributes)
            throws CezanneThemeParsingException {
        // Attributes and the current value are ignored; each element start gets a fresh, empty
        // composite for parseContent to fill.
        return new CompositePainter();
    }
}
