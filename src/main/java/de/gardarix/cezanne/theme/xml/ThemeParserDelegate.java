package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.theme.xml.AbstractThemeLoader.ThemeContentHandler;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

import org.xml.sax.Locator;

/**
 * Handler delegate to be used with nested xml structures. Inlines the
 * processing of an sub-xml-structure to an {@link EventRecorder}.
 */
@CodeGroup("cezanne-core")
public class ThemeParserDelegate implements ThemeContentHandler {

	/**
	 * The main handler, from whose stack this delegate is popped when the
	 * inlined xml-structure ends.
	 */
	protected CezanneThemeParserHandler handler;

	/**
	 * Delegate to inline xml-structures to.
	 */
	protected EventRecorder delegate;

	/**
	 * Recursion depth of the recorded structure.
	 */
	protected int depth;

	private static final String ERROR_MESSAGE;

	// Decodes the obfuscated string constant.
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 27;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 108;
					break;
				default:
					key = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		ERROR_MESSAGE = new String(chars).intern();
	}

	public ThemeParserDelegate(CezanneThemeParserHandler handler, EventRecorder delegate) {
		this.handler = handler;
		this.delegate = delegate;
	}

	@Override
	public void characters(CharSequence chars) throws CezanneThemeParsingException {
		delegate.addText(chars);
	}

	@Override
	public void setDocumentLocator(Locator loc) {
		/* The locator is not used. */
	}

	@Override
	public void startElement(String name, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
		delegate.addStartElement(name, attributes);
		depth++;
	}

	@Override
	public void endElement(String name) throws CezanneThemeParsingException {
		depth--;
		if (depth == -1) {
			if (handler.popHandler() != this)
				throw new CezanneThemeParsingException(ERROR_MESSAGE);
			handler.endElement(name);
		}
		else {
			delegate.addEndElement(name);
		}
	}
}
