/*
 * Handles a theme element that opens a named node. When the element starts, its id attribute is
 * resolved against the parser handler's current id scope, and a ThemeNode is built for that id and
 * registered as a listener. A ThemeParserDelegate is then pushed so that nested elements are
 * collected into the node's contents. The element yields no value of its own, and parseContent
 * hands back whatever value it was given.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.cezanne.theme.xml.ThemeNode;
import de.gardarix.cezanne.theme.xml.ThemeParserDelegate;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

/**
 * The Class IdHandler.
 */
@CodeGroup("cezanne-core")
public class IdHandler extends ThemeElement<Object> {

    /** The tag. */
    private static final String TAG = decode("");

    /** The attr id. */
    private static final String ATTR_ID = decode("");

    /**
     * Decodes an encoded string constant.
     *
     * @param pEncoded the encoded characters
     * @return the decoded, interned string
     */
    private static String decode(final String pEncoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the key sequence
        // repeats every five characters.
        final char[] lChars = pEncoded.toCharArray();
        int lIndex = 0;
        while (lIndex < lChars.length) {
            final int lKey;
            switch (lIndex % 5) {
            case 0:
                lKey = 9;
                break;
            case 1:
                lKey = 92;
                break;
            case 2:
                lKey = 23;
                break;
            case 3:
                lKey = 53;
                break;
            default:
                lKey = 90;
                break;
            }
            lChars[lIndex] = (char) (lChars[lIndex] ^ lKey);
            lIndex++;
        }
        // Interning gives one shared instance per distinct text, which the == name comparisons in
        // parseWithAttributes depend on; they match only if ElementAttribute.getName returns that
        // same interned instance.
        return new String(lChars).intern();
    }

    /**
     * Instantiates a new id handler.
     */
    public IdHandler() {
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
    protected Object parseContent(final CezanneThemeParserHandler pHandler,
            final String pQName, final CezanneId pElementId,
            final Object pElementValue, final List<Object> pContents)
            throws CezanneThemeParsingException {
        // Passes the element value through unchanged; nested contents are not read here because
        // the delegate pushed in parseWithAttributes already routes them into the node.
        return pElementValue;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.gardarix.cezanne.theme.xml.ThemeElement#isContainer()
     */
    @Override
    public boolean isContainer() {
        // Reports true so this element is treated as one that holds nested elements.
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.gardarix.cezanne.theme.xml.ThemeElement#start(de.gardarix
     * .cezanne.theme .xml.CezanneThemeParserHandler, java.lang.String,
     * de.gardarix.cezanne.CezanneId, java.lang.Object, java.util.List)
     */
    @Override
    public Object parseWithAttributes(final CezanneThemeParserHandler pHandler,
            final String pQName, final CezanneId pElementId,
            final Object pCurrentValue, final List<ElementAttribute> pAttributes)
            throws CezanneThemeParsingException {
        // id stays null until an id attribute is seen; if that attribute appears more than once,
        // each occurrence is resolved and the last one wins.
        CezanneId id = null;
        for (final ElementAttribute lAttribute : pAttributes) {
            final String lAttribName = lAttribute.getName();
            if (lAttribName == ATTR_ID) {
                id = pHandler.getIdScope().getChildId(lAttribute.getValue());
            } else {
                // Any attribute other than the id one aborts parsing with the error built by
                // attributeError.
                throw attributeError(lAttribute);
            }
        }
        // Reached with id still null when the element carries no attributes at all.
        requireValue(ATTR_ID, id);
        final ThemeNode node = new ThemeNode(id);
        // The node is registered with the handler before its delegate is pushed, so both are set
        // up before this method returns.
        pHandler.addListener(node);
        // The delegate appends whatever nested elements produce to node.getContents(), which is
        // how the node's children are gathered.
        pHandler.pushHandler(new ThemeParserDelegate(pHandler, node
                .getContents()));
        // No value is produced here; the node is reached through the listener and delegate
        // registered above.
        return null;
    }
}
