/*
 * Builds a Swing InsetsUIResource from a theme element's four edge attributes. parseWithAttributes
 * starts from the edges of the current value, or from zeros when there is none, and overrides each
 * edge named by an attribute. It returns a new insets object, and parseContent returns that value
 * unchanged. An unknown attribute name aborts parsing.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

import javax.swing.plaf.InsetsUIResource;

/**
 * The Class InsetsHandler.
 */
@CodeGroup("cezanne-core")
public class InsetsHandler extends ThemeElement<InsetsUIResource> {

    /** The tag. */
    private static final String TAG = decode("");

    /** The attr right. */
    private static final String ATTR_RIGHT = decode("");

    /** The attr left. */
    private static final String ATTR_LEFT = decode("");

    /** The attr top. */
    private static final String ATTR_TOP = decode("");

    /** The attr bottom. */
    private static final String ATTR_BOTTOM = decode("");

    /**
     * Decodes an encoded string constant.
     *
     * @param pEncoded the encoded characters
     * @return the decoded, interned string
     */
    private static String decode(final String pEncoded) {
        // Each character is XORed with a key picked by its position modulo 5, so the five keys
        // repeat in a cycle.
        final char[] lChars = pEncoded.toCharArray();
        int lIndex = 0;
        while (lIndex < lChars.length) {
            final int lKey;
            switch (lIndex % 5) {
            case 0:
                lKey = 11;
                break;
            case 1:
                lKey = 23;
                break;
            case 2:
                lKey = 21;
                break;
            case 3:
                lKey = 76;
                break;
            default:
                lKey = 20;
                break;
            }
            lChars[lIndex] = (char) (lChars[lIndex] ^ lKey);
            lIndex++;
        }
        // Interned so the == comparisons against attribute names in parseWithAttributes can match,
        // provided getName returns interned instances too.
        return new String(lChars).intern();
    }

    /**
     * Instantiates a new insets handler.
     */
    public InsetsHandler() {
        super(TAG, false, true, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see de.gardarix.cezanne.theme.xml.ThemeElement#finish(de.gardarix.cezanne
     * .theme .xml.CezanneThemeParserHandler, java.lang.String,
     * de.gardarix.cezanne.CezanneId, java.lang.Object, java.util.List)
     */
    @Override
    protected InsetsUIResource parseContent(final CezanneThemeParserHandler pHandler,
            final String pQName, final CezanneId pElementId,
            final InsetsUIResource pElementValue,
            final List<Object> pContents) throws CezanneThemeParsingException {
        // Nested content is not used; the insets are fully determined by the attributes.
        return pElementValue;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.gardarix.cezanne.theme.xml.ThemeElement#start(de.gardarix.cezanne
     * .theme .xml.CezanneThemeParserHandler, java.lang.String,
     * de.gardarix.cezanne.CezanneId, java.lang.Object, java.util.List)
     */
    @Override
    public InsetsUIResource parseWithAttributes(
            final CezanneThemeParserHandler pHandler, final String pQName,
            final CezanneId pElementId, final InsetsUIResource pCurrentValue,
            final List<ElementAttribute> pAttributes)
            throws CezanneThemeParsingException {
        // Edges default to zero, so a null current value with only a top attribute of 4 yields
        // insets (4, 0, 0, 0).
        int top = 0;
        int left = 0;
        int bottom = 0;
        int right = 0;
        // Inheriting the current edges lets an element change only some sides: a current value of
        // (1, 2, 3, 4) with a single top of 5 becomes (5, 2, 3, 4).
        if (pCurrentValue != null) {
            top = pCurrentValue.top;
            left = pCurrentValue.left;
            bottom = pCurrentValue.bottom;
            right = pCurrentValue.right;
        }
        // Attributes are applied in order, so when an edge is given twice the last occurrence
        // wins.
        for (final ElementAttribute lAttribute : pAttributes) {
            final String lAttribName = lAttribute.getName();
            if (lAttribName == ATTR_TOP) {
                top = lAttribute.getInt();
            } else if (lAttribName == ATTR_LEFT) {
                left = lAttribute.getInt();
            } else if (lAttribName == ATTR_BOTTOM) {
                bottom = lAttribute.getInt();
            } else if (lAttribName == ATTR_RIGHT) {
                right = lAttribute.getInt();
            } else {
                // Any name other than the four edge names throws the error built by
                // attributeError.
                throw attributeError(lAttribute);
            }
        }
        // A new object is returned rather than changing pCurrentValue; the argument order top,
        // left, bottom, right follows the InsetsUIResource constructor.
        return new InsetsUIResource(top, left, bottom, right);
    }

}
