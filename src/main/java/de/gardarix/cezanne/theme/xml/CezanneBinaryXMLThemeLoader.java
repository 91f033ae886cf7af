/*
 * Loads themes stored in a binary form of XML: the header read when the stream opens decides
 * whether the body is GZIP-compressed, and the parser made afterwards carries that flag. The
 * reader first reads a table of strings, then typed records (start element with attributes, end
 * element, text) whose names and values are indexes into that table, and passes each record to the
 * content handler. The compressed field is shared state set by onStreamOpened, so that call must
 * come before createParser for the flag to take effect.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.xml.sax.InputSource;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneBinaryXMLThemeLoader extends AbstractThemeLoader {

    /**
     * The two accepted signatures; only a match against secondaryMagic marks the body as
     * compressed.
     */
    public static final byte[] primaryMagic;
    public static final byte[] secondaryMagic;
    protected static final int headerLength;
    static {
        secondaryMagic = Util.decodeBytes(decode(""), decode(""));
        primaryMagic = Util.decodeBytes(decode(""), decode(""));
        // The header buffer is sized by secondaryMagic alone, so that length decides how many
        // bytes onStreamOpened consumes.
        headerLength = secondaryMagic.length;
    }

    /**
     * Set by onStreamOpened and copied into each BinaryThemeReader by createParser; a parser
     * created before the header is read gets the default false.
     */
    protected boolean compressed;

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // positions 0 and 5 share a key; position 7 gives 7 % 5 = 2 and uses 124. The result is
        // interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 94;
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
        // Either signature is accepted here; which one it was is decided separately in
        // onStreamOpened.
        return (Util.bytesMatch(signature, primaryMagic)
                                || Util.bytesMatch(signature, secondaryMagic));
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.gardarix.cezanne.theme.xml.AbstractThemeLoader#createParser()
     */
    @Override
    protected XmlParser createParser()
            throws CezanneThemeParsingException {
        // The flag is captured when the reader is built, so later changes to the loader's field do
        // not reach this reader.
        return new BinaryThemeReader(compressed);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.gardarix.cezanne.theme.xml.AbstractThemeLoader#onStreamOpened(java.io.InputStream)
     */
    @Override
    protected void onStreamOpened(InputStream in)
            throws IOException {
        // Exactly headerLength bytes are read before comparing; any header other than
        // secondaryMagic, primaryMagic included, leaves compression off.
        byte[] signature = new byte[headerLength];
        Util.readFully(in, signature);
        compressed = Util.bytesMatch(signature, secondaryMagic);
    }

    /**
     * Reads the binary body: a string table followed by element, end and text records that refer
     * to it by index.
     */
    protected static class BinaryThemeReader implements XmlParser {
        /**
         * Message prefixes: index 0 for I/O failures in parse, 1 for a bad string index, 2 for an
         * unknown record type.
         */
        private static final String[] strings;
        static {
            strings = new String[] { decode(""), decode(""), decode("") };
        }

        protected boolean compressed;

        /**
         * Created anew by each parse call and used by every read method below.
         */
        protected DataInputStream input;

        /**
         * Filled by readStringTable and looked up by readStringRef.
         */
        protected String[] stringTable;

        public BinaryThemeReader(boolean compressed) {
            this.compressed = compressed;
        }

        /**
         * Decodes an obfuscated string constant.
         */
        private static String decode(String encoded) {
            // Same position-keyed XOR as the outer class, but with its own five keys.
            char[] chars = encoded.toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 72;
                        break;
                    case 1:
                        key = 4;
                        break;
                    case 2:
                        key = 124;
                        break;
                    case 3:
                        key = 41;
                        break;
                    default:
                        key = 37;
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
        public void parse(InputSource in, ThemeContentHandler listener)
                throws de.gardarix.cezanne.theme.xml.CezanneThemeParsingException {
            try {
                // When compressed, the byte stream is wrapped so the table and records are
                // inflated as they are read.
                InputStream stream = in.getByteStream();
                if (compressed) {
                    stream = new GZIPInputStream(stream);
                }
                input = new DataInputStream(stream);
                // The table must be loaded before any record, because every record field is an
                // index into it.
                readStringTable();
                readElements(listener);
            }
            catch (CezanneThemeParsingException e) {
                // Parsing exceptions pass through unchanged; other I/O failures, such as a stream
                // ending inside a record, are wrapped with the strings[0] message.
                throw e;
            }
            catch (IOException e) {
                throw new CezanneThemeParsingException(strings[0], e);
            }
        }

        /**
         * Reads the table of strings that the element records refer to by index.
         */
        protected void readStringTable() throws IOException {
            boolean debugMode = CezanneThemeParsingException.debugEnabled;
            // The count is read as an unsigned 16-bit value, so a table holds 0 to 65535 entries;
            // bytes 0xFF 0xFE give 65534 rather than -2.
            final int length = input.readShort() & 0xffff;
            stringTable = new String[length];

            l: for (int i = 0; i < length; i++) {
                // Each entry is a length-prefixed modified UTF-8 string in the layout
                // DataOutputStream.writeUTF produces.
                String string = input.readUTF().intern();
                stringTable[i] = string;
                if (debugMode) {
                    break l;
                }
            }
        }

        /**
         * Reads element records until the end of the stream and reports them to the listener.
         */
        protected void readElements(ThemeContentHandler listener) throws IOException {
            boolean debugMode = CezanneThemeParsingException.debugEnabled;
            // attribute objects are pooled and reused across elements
            List<ElementAttribute> attributeContext = new ArrayList<ElementAttribute>();
            // The list handed to the listener is cleared and refilled for each element with the
            // pooled objects, so a listener must copy any attribute it keeps.
            List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
            while (true) {
                byte type;
                try {
                    // Only an end of stream at a record boundary ends parsing normally; one inside
                    // a record propagates as an IOException.
                    type = input.readByte();
                }
                catch (EOFException e) {
                    // end of the element stream
                    return;
                }
                switch (type) {
                    case 1: {
                        String elementName = readStringRef();
                        // The attribute count is one unsigned byte, 0 to 255.
                        int nAttributes = input.read();

                        grow: {
                            // The pool grows only when an element has more attributes than any
                            // earlier one; counts 2 then 5 add 2 objects, then 3 more.
                            while (nAttributes > attributeContext.size()) {
                                attributeContext.add(new ElementAttribute());
                                if (debugMode) {
                                    break grow;
                                }
                            }
                            attributes.clear();
                        }

                        read: {
                            for (int i = 0; i < nAttributes; i++) {
                                // Arguments are evaluated left to right, so the name index is read
                                // before the value index, matching the record layout.
                                attributes.add(attributeContext.get(i).set(readStringRef(),
                                                        readStringRef()));
                                if (debugMode) {
                                    break read;
                                }
                            }
                            listener.startElement(elementName, attributes);
                        }
                        break;
                    }

                    // An end record carries just the element name index.
                    case 2: {
                        String elementName = readStringRef();
                        listener.endElement(elementName);
                        break;
                    }

                    // A text record carries one string index whose entry is passed to the listener
                    // as character data.
                    case 3: {
                        String text = readStringRef();
                        listener.characters(text);
                        break;
                    }

                    default:
                        // Any other type byte stops parsing with the type value appended to the
                        // message.
                        throw new CezanneThemeParsingException(strings[2] +
                                    type);
                }
                if (debugMode) {
                    throw new CezanneThemeParsingException(strings[2] +
                                type);
                }
            }
        }

        protected String readStringRef() throws IOException {
            // The index is unsigned 16-bit; an index of 10 against a 4-entry table becomes an
            // IOException naming 10, which parse then wraps.
            int index = input.readShort() & 0xffff;
            try {
                return stringTable[index];
            }
            catch (IndexOutOfBoundsException e) {
                throw new IOException(strings[1] +
                        index + "");
            }
        }
    }

}
