/*
 * Reads a single boolean ref attribute from a theme element and wraps it in a BooleanHolder, which
 * becomes the element's value. parseWithAttributes does the work, and parseContent passes that
 * value through unchanged. Any other attribute aborts parsing.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.theme.xml.BooleanHolder;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

/**
 * The Class ResourceHandler.
 */
@CodeGroup("cezanne-core")
public class ResourceHandler extends ThemeElement<BooleanHolder> {

    /** The attr ref. */
    private static final String ATTR_REF = decode("");

    /** The tag. */
    private static final String TAG = decode("");

    /**
     * Decodes an encoded string constant.
     *
     * @param pEncoded the encoded characters
     * @return the decoded, interned string
     */
    private static String decode(final String pEncoded) {
        // Each character is XORed with a key picked by its position modulo 5, cycling through the
        // five keys below.
        final char[] lChars = pEncoded.toCharArray();
        int lIndex = 0;
        while (lIndex < lChars.length) {
            final int lKey;
            switch (lIndex % 5) {
            case 0:
                lKey = 43;
                break;
            case 1:
                lKey = 124;
                break;
            case 2:
                lKey = 95;
                break;
            case 3:
                lKey = 6;
                break;
            default:
                lKey = 94;
                break;
            }
            lChars[lIndex] = (char) (lChars[lIndex] ^ lKey);
            lIndex++;
        }
        // Interned so the == check against ATTR_REF in parseWithAttributes can match, provided
        // attribute names are interned too.
        return new String(lChars).intern();
    }

    /**
     * Instantiates a new resource handler.
     */
    public ResourceHandler() {
        super(TAG, false, false, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see de.gardarix.cezanne.theme.xml.ThemeElement#finish(de.gardarix.cezanne
     * .theme .xml.CezanneThemeParserHandler, java.lang.String,
     * de.gardarix.cezanne.CezanneId, java.lang.Object, java.util.List)
     */
    @Override
    protected BooleanHolder parseContent(final CezanneThemeParserHandler pHandler,
            final String pQName, final CezanneId pElementId,
            final BooleanHolder pElementValue, final List<Object> pContents)
            throws CezanneThemeParsingException {
        // Nested content is not read; the holder from parseWithAttributes is the final value.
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
    public BooleanHolder parseWithAttributes(final CezanneThemeParserHandler pHandler,
            final String pQName, final CezanneId pElementId,
            final BooleanHolder pCurrentValue,
            final List<ElementAttribute> pAttributes)
            throws CezanneThemeParsingException {
        // ref stays null unless the ref attribute is present; repeated occurrences each create a
        // new holder and the last one wins.
        BooleanHolder ref = null;
        for (final ElementAttribute lAttribute : pAttributes) {
            final String lAttribName = lAttribute.getName();
            if (lAttribName == ATTR_REF) {
                // getBoolean converts the attribute text; how it treats text that is not a boolean
                // is decided by ElementAttribute.
                ref = new BooleanHolder(lAttribute.getBoolean());
            } else {
                // Any attribute other than ref aborts parsing with the error built by
                // attributeError.
                throw attributeError(lAttribute);
            }
        }
        // The result of requireValue is returned directly; it is called with null when no ref
        // attribute was given.
        return requireValue(ATTR_REF, ref);
    }
}
