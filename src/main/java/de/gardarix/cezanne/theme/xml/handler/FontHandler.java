/*
 * Turns a font element's attributes into a CezanneFont built from the font passed in by the
 * caller. It recognises three attributes: a family string, a size parsed by CezanneFont.parseSize,
 * and a weight or style kept as a Value. Any other name is an error. Absent attributes reach the
 * constructor as null, and the element content leaves the result unchanged.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneFont;
import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.cezanne.util.Value;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

@CodeGroup("cezanne-core")
public class FontHandler extends ThemeElement<CezanneFont> {

	private static final String[] TOKENS;

	static {
		// each literal is XOR-decoded with a five-character key
		String[] encoded = { "", "", "", "" };
		char[] key = { 76, 54, 81, 56, 109 };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			}
			decoded[i] = new String(chars).intern();
		}
		TOKENS = decoded;
	}

	public FontHandler() {
		super(TOKENS[3], false, true, false);
	}

	@Override
	public CezanneFont parseWithAttributes(CezanneThemeParserHandler handler, String path, CezanneId para_id, CezanneFont font, List<ElementAttribute> attributes)
	throws CezanneThemeParsingException {
		String family = null;
		Integer size = null;
		Value weightStyle = null;
		for (ElementAttribute attr : attributes) {
			String name = attr.getName();
			// Same-instance comparison against the interned tokens; a repeated attribute
			// overwrites the earlier value.
			if (name == TOKENS[1]) {
				family = attr.getValue();
			} else if (name == TOKENS[0]) {
				size = parseSize(attr);
			} else if (name == TOKENS[2]) {
				weightStyle = attr.asValue();
			} else {
				throw attributeError(attr);
			}
		}
		// Null is passed for the second argument and for every attribute that did not appear.
		return new CezanneFont(font, null, family, size, weightStyle);
	}

	@Override
	protected CezanneFont parseContent(CezanneThemeParserHandler handler, String path, CezanneId para_id, CezanneFont font, List<Object> children)
	throws CezanneThemeParsingException {
		return font;
	}

	/**
	 * Maps an IllegalArgumentException from the size parser, which also covers
	 * NumberFormatException, to attributeError2 for this attribute; other exceptions pass through
	 * unchanged.
	 */
	protected Integer parseSize(ElementAttribute attr)
	throws CezanneThemeParsingException {
		try {
			return CezanneFont.parseSize(attr.getValue());
		} catch (IllegalArgumentException e) {
			throw attributeError2(attr);
		}
	}

}
