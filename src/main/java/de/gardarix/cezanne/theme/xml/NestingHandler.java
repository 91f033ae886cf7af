/*
 * Skips a nested subtree of theme XML. It ignores text and counts element depth, and when the end
 * tag closing the element that was open when it took over arrives, it pops itself from the parser
 * handler and forwards that end tag. It must therefore be pushed right after the enclosing element
 * starts, before any child tag.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.theme.xml.AbstractThemeLoader.ThemeContentHandler;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

import org.xml.sax.Locator;

@CodeGroup({"cezanne-core"})
public class NestingHandler implements ThemeContentHandler {

    protected CezanneThemeParserHandler handler;

    protected int depth;

    /**
     * Encoded message text, decoded on class initialization.
     */
    private static final String MESSAGE = decode("");


    public NestingHandler(CezanneThemeParserHandler handler) {
        this.handler = handler;
    }

    /**
     * XORs every character of the given text with a repeating key.
     */
    private static String decode(String encoded) {
        int[] key = {28, 77, 77, 91, 53};
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    @Override
    public void startElement(String elementName, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        depth++;
    }

    @Override
    public void characters(CharSequence characters) throws CezanneThemeParsingException {
    }

    @Override
    public void endElement(String elementName) throws CezanneThemeParsingException {
        depth--;
        // Depth starts at 0: a start then an end tag brings it back to 0 and returns here, and the
        // next end tag takes it to -1, which is the end of the enclosing element.
        if (depth != -1) {
            return;
        }
        // The popped handler must be this one; any other handler on top means the handler stack is
        // out of order, and parsing fails.
        if (handler.popHandler() != this) {
            throw new CezanneThemeParsingException(MESSAGE);
        }
        // Forwarding lets the parser handler close the enclosing element itself.
        handler.endElement(elementName);
    }

    @Override
    public void setDocumentLocator(Locator locator) {
    }
}
