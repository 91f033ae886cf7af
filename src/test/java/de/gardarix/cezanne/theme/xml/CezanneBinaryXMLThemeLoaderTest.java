/*
 * Tests for the binary theme reader. theme builds a byte stream of a string table followed by
 * records, optionally gzip-compressed. read feeds that stream to BinaryThemeReader and turns each
 * content handler callback into a string event. The same records must give the same events with
 * and without compression, and bad trailing records must end in CezanneThemeParsingException.
 */
package de.gardarix.cezanne.theme.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.gardarix.cezanne.theme.xml.AbstractThemeLoader.ThemeContentHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;

class CezanneBinaryXMLThemeLoaderTest {

	/** Writes the string table a, b, x and the records: start a (b=x), text x, end a, then the given bytes. */
	static byte[] theme(boolean gzip, int... tail) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// With gzip, the bytes go through a GZIPOutputStream into the same buffer, so the reader
		// must be built with the matching flag.
		OutputStream out = gzip ? new GZIPOutputStream(bytes) : bytes;
		DataOutputStream data = new DataOutputStream(out);
		// The table size comes first as a two-byte count, followed by each string in the modified
		// UTF-8 form that writeUTF produces.
		data.writeShort(3);
		data.writeUTF("a");
		data.writeUTF("b");
		data.writeUTF("x");
		data.write(new byte[] { 1, 0, 0, 1, 0, 1, 0, 2, 3, 0, 2, 2, 0, 0 });
		for (int b : tail) {
			data.write(b);
		}
		// Closing must come before the buffer is read: it flushes the DataOutputStream and, with
		// gzip, writes the compressed trailer.
		data.close();
		return bytes.toByteArray();
	}

	static List<String> read(boolean gzip, byte[] theme) throws CezanneThemeParsingException {
		final List<String> events = new ArrayList<String>();
		// The gzip flag given to the reader must match the one used to build the bytes, or the
		// stream is read in the wrong form.
		new CezanneBinaryXMLThemeLoader.BinaryThemeReader(gzip).parse(new InputSource(new ByteArrayInputStream(theme)),
				new ThemeContentHandler() {
					public void setDocumentLocator(Locator locator) {
					}

					// Attributes are written as name=value inside the tag, so the start of a with
					// b=x gives <a b=x>.
					public void startElement(String name, List<ElementAttribute> attributes) {
						StringBuilder tag = new StringBuilder("<" + name);
						for (ElementAttribute attribute : attributes) {
							tag.append(' ').append(attribute.getName()).append('=').append(attribute.getValue());
						}
						events.add(tag + ">");
					}

					public void endElement(String name) {
						events.add("</" + name + ">");
					}

					public void characters(CharSequence text) {
						events.add(text.toString());
					}
				});
		return events;
	}

	@Test
	void readsElementsAttributesAndTextPlainAndCompressed() throws IOException {
		for (boolean gzip : new boolean[] { false, true }) {
			assertEquals(List.of("<a b=x>", "x", "</a>"), read(gzip, theme(gzip)));
		}
	}

	@Test
	void unknownRecordTypeAndStringIndexAreParsingErrors() {
		// Each tail adds bytes after the valid records; the reader must reject them with its
		// parsing exception rather than end normally.
		assertThrows(CezanneThemeParsingException.class, () -> read(false, theme(false, 9)));
		assertThrows(CezanneThemeParsingException.class, () -> read(false, theme(false, 2, 0, 7)));
	}
}
