/*
 * Handles an element that clones an existing CezanneStyle instead of building one from content.
 * parseWithAttributes reads the one accepted attribute as the id of a source style in the
 * handler's id scope and fetches that style. It copies the style with
 * GeometryTransform.Options(true, false) and stores the copy under an id formed by appending a
 * fixed suffix. Each registry entry of the source is then registered again for the copy with an
 * altered selector. parseContent returns the clone unchanged, and resolve always throws.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.CezanneStyle;
import de.gardarix.cezanne.CezanneStyleEntry;
import de.gardarix.cezanne.GeometryTransform;
import de.gardarix.cezanne.Selector;
import de.gardarix.cezanne.StyleRegistry;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.Collection;
import java.util.List;

/**
 * Parses an <code>CezanneStyle</code> derivate element.
 * */
@CodeGroup("cezanne-core")
public class StyleElementHandler extends ThemeElement<CezanneStyle> {

	private static final String[] STRINGS;

	// Decodes the obfuscated string constants.
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 104;
						break;
					case 1:
						key = 88;
						break;
					case 2:
						key = 1;
						break;
					case 3:
						key = 14;
						break;
					default:
						key = 11;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	/**
	 * Creates a new instance of the <code>StyleElementHandler</code> class.
	 */
	public StyleElementHandler() {
		super(STRINGS[1], false, false, false);
	}

	@Override
	public CezanneStyle parseWithAttributes(
		CezanneThemeParserHandler handler,
		String outputTagName,
		CezanneId objectId,
		CezanneStyle objectInput,
		List<ElementAttribute> attributes)
		throws CezanneThemeParsingException {

		String srcId = null;

		// Any attribute other than the source-id name aborts with an attribute error; if the
		// source-id attribute repeats, the last value wins.
		for (ElementAttribute attr : attributes) {
			String attrName = attr.getName();

			if (attrName == STRINGS[2]) {
				srcId = attr.getValue();
			}
			else
				throw attributeError(attr);
		}

		requireValue(STRINGS[2], srcId);

		// The source id is resolved relative to the handler's current id scope.
		CezanneId srcStyleId = handler.getIdScope().getChildId(srcId);
		CezanneStyle srcStyle = handler.getObject(srcStyleId, CezanneStyle.class);

		CezanneStyle clonedStyle = srcStyle.copy(new GeometryTransform.Options(true, false));

		// For example, source id "x" yields the child id "x" followed by the fifth decoded string;
		// the clone is stored under that id with setObject.
		CezanneId id = handler.getIdScope().getChildId(srcId + STRINGS[4]);
		clonedStyle.setId(id);
		handler.setObject(id, clonedStyle);

		StyleRegistry tp = handler.getThemeProperties();

		Collection<CezanneStyleEntry> entries = tp.getEntriesByStyle().get(srcStyle);
		// A null or empty entry collection leaves the clone with no registry entries.
		if (entries != null && !entries.isEmpty()) {

			for (CezanneStyleEntry entry : entries) {
				// The selector is cloned so that only the copy is altered by setAttribute, and the
				// source style's entry keeps its original selector.
				Selector clonedEntryInfo = entry.getInfo().clone();
				clonedEntryInfo.setAttribute(4, 0, STRINGS[3]);
				tp.register(new CezanneStyleEntry(clonedStyle, clonedEntryInfo));
			}
		}

		return clonedStyle;
	}

	@Override
	protected CezanneStyle parseContent(
		CezanneThemeParserHandler handler,
		String outputTagName,
		CezanneId objectId,
		CezanneStyle objectInput,
		List<Object> children)
		throws CezanneThemeParsingException {

		// Children are ignored, so the clone made in parseWithAttributes passes through unchanged.
		return objectInput;
	}

	@Override
	public CezanneStyle resolve(
		CezanneThemeParserHandler handler,
		String outputTagName,
		CezanneId objectId,
		CezanneStyle input)
		throws CezanneThemeParsingException {
		// Callers get an unchecked exception here rather than a CezanneThemeParsingException.
		throw new UnsupportedOperationException(STRINGS[0]);
	}
}
