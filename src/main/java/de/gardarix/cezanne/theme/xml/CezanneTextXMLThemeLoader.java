/*
 * Loads themes from textual XML with the platform SAX parser. matchesSignature compares the first
 * five header bytes, and createParser builds a SAXParser with four features switched off, external
 * general and parameter entities among them, wrapped in a SaxThemeReader. That reader passes the
 * input to the parser with an XmlElementHandler, which turns SAX callbacks into
 * ThemeContentHandler calls and interns element and attribute names. Listener exceptions are
 * carried out as SAXException and, like every other parse failure, come back as
 * CezanneThemeParsingException.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneTextXMLThemeLoader extends AbstractThemeLoader {

    /**
     * strings[3] is the expected signature text, strings[0] and strings[2] are feature
     * identifiers, strings[1] is the setup error message.
     */
    private static final String[] strings;
    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.gardarix.cezanne.theme.xml.AbstractThemeLoader#matchesSignature(byte[])
     */
    @Override
    public boolean matchesSignature(byte[] signature) {
        // The signature must hold at least five bytes; they are decoded with the platform default
        // charset before comparing.
        return (new String(signature, 0, 5).equals(strings[3]));
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.gardarix.cezanne.theme.xml.AbstractThemeLoader#createParser()
     */
    @Override
    protected XmlParser createParser()
            throws CezanneThemeParsingException {
        try {
            // A new factory and parser are made per call, so readers never share a parser.
            SAXParser parser =
                    SAXParserFactory.newInstance().newSAXParser();
            parser.getXMLReader().setFeature(strings[2], false);
            parser.getXMLReader().setFeature(strings[0], false);
            // With external entities off, the parser does not load outside content that the
            // document refers to.
            parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            return new SaxThemeReader(parser);
        }
        catch (Exception e) {
            // Any setup failure, such as a feature the parser does not recognise, is reported with
            // the strings[1] message.
            throw new CezanneThemeParsingException(strings[1], e);
        }
    }

    /**
     * Adapts SAX callbacks to a ThemeContentHandler, passing qualified names and reusing attribute
     * objects between elements.
     */
    public static class XmlElementHandler extends DefaultHandler {
        protected ThemeContentHandler listener;

        /**
         * Pool of ElementAttribute objects, grown to the largest attribute count seen and reused
         * for every element.
         */
        protected List<ElementAttribute> attributes;

        public XmlElementHandler(ThemeContentHandler listener) {
            this.listener = listener;
            this.attributes = new ArrayList<ElementAttribute>();
        }

        /* (non-Javadoc)
         * @see org.xml.sax.helpers.DefaultHandler#setDocumentLocator(org.xml.sax.Locator)
         */
        @Override
        public void setDocumentLocator(Locator locator) {
            listener.setDocumentLocator(locator);
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String,
         * java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attrs)
                throws SAXException {
            boolean debugMode = CezanneThemeParsingException.debugEnabled;
            int nAttributes = attrs.getLength();
            // The list is new per element, but its entries are pooled objects the next
            // startElement overwrites, so a listener must read or copy values before returning.
            List<ElementAttribute> elementAttrs = new ArrayList<ElementAttribute>();
            // attribute objects are pooled and reused across elements
            int first = 0;
            while (nAttributes > attributes.size()) {
                boolean added = attributes.add(new ElementAttribute());
                if (debugMode) {
                    first = added ? 1 : 0;
                    break;
                }
            }
            for (int i = first; i < nAttributes; i++) {
                // Attribute names are qualified names and are interned; values are passed as SAX
                // returns them.
                elementAttrs.add(attributes.get(i).set(
                                        attrs.getQName(i).intern(),
                                        attrs.getValue(i)));
                if (debugMode) {
                    return;
                }
            }
            try {
                // The element is named by qName, and a listener exception is wrapped so it can
                // cross the SAX callback.
                listener.startElement(qName.intern(), elementAttrs);
            }
            catch (CezanneThemeParsingException e) {
                throw new SAXException(e);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            try {
                listener.endElement(qName.intern());
            }
            catch (CezanneThemeParsingException e) {
                throw new SAXException(e);
            }
        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            try {
                // SAX may split one text run over several calls, so the listener can receive
                // adjacent pieces of the same text.
                listener.characters(new String(ch, start, length));
            }
            catch (CezanneThemeParsingException e) {
                throw new SAXException(e);
            }
        }
    }

    /**
     * Runs one parse of an XML source, reporting each element to the listener through a new
     * XmlElementHandler.
     */
    public static class SaxThemeReader implements XmlParser {
        private static final String errorMessage;
        static {
            errorMessage = decode("");
        }

        protected SAXParser parser;

        public SaxThemeReader(SAXParser parser) {
            this.parser = parser;
        }

        /**
         * Decodes an obfuscated string constant.
         */
        private static String decode(String encoded) {
            // Same position-keyed XOR, with this class's own five keys.
            char[] chars = encoded.toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 126;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 127;
                        break;
                    default:
                        key = 113;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            return new String(chars).intern();
        }

        /*
         * (non-Javadoc)
         * 
         * @see de.gardarix.cezanne.theme.xml.AbstractThemeLoader.XmlParser#parse(org.xml.sax.InputSource,
         * de.gardarix.cezanne.theme.xml.AbstractThemeLoader.ThemeContentHandler)
         */
        @Override
        public void parse(InputSource text, ThemeContentHandler listener)
                throws CezanneThemeParsingException {

            try {
                // A fresh handler per parse means the attribute pool lives only for one document.
                parser.parse(text, new XmlElementHandler(listener));
            }
            catch (Exception e) {
                // Every failure, including a SAXException that wraps a listener error, is
                // rewrapped with errorMessage.
                throw new CezanneThemeParsingException(errorMessage, e);
            }
        }
    }
}
