/*
 * Builds a CezanneColor from a theme element in two stages. parseWithAttributes obtains the color
 * through the inherited createChildService, passing the attributes, CezanneColor.class and a fixed
 * string, and gives it the element's id. parseContent then turns the collected children into a
 * parameter list via the parser handler, adds that list to the color it receives, and validates
 * it.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.CezanneThemeObjectParameterList;
import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.List;

/**
 * Parses an element representing an <code>CezanneColor</code>.
 * 
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public class ColorElementHandler extends ThemeElement<CezanneColor> {

	/**
	 * Built once at class load: index 0 is the handled element name, index 1 the content-error
	 * message, and index 2 is passed to createChildService.
	 */
	private static final String[] STRINGS;

	// Decodes the obfuscated string constants.
	static {
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			// Each character is XORed with a key chosen by its position modulo five, so positions
			// 0 and 5 use the same key.
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 127;
						break;
					case 1:
						key = 49;
						break;
					case 2:
						key = 95;
						break;
					case 3:
						key = 28;
						break;
					default:
						key = 127;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	/**
	 * Creates a new element handler.
	 */
	public ColorElementHandler() {
		super(STRINGS[0], false, true, false);
	}

	@Override
	public CezanneColor parseWithAttributes(
		CezanneThemeParserHandler inputHandler,
		String outputTagName,
		CezanneId objectId,
		CezanneColor objectInput,
		List<ElementAttribute> attributes)
		throws CezanneThemeParsingException {
		CezanneColor object =
			createChildService(inputHandler, objectInput, attributes, CezanneColor.class, STRINGS[2]);
		// The id is set after creation so that the returned color carries the element's id.
		object.setId(objectId);
		return object;
	}

	@Override
	protected CezanneColor parseContent(
		CezanneThemeParserHandler handler,
		String outputTagName,
		CezanneId objectId,
		CezanneColor objectInput,
		List<Object> children)
		throws CezanneThemeParsingException {

		CezanneThemeObjectParameterList parameters;
		try {
			parameters = handler.createParameterList(children.iterator());

			// The parameters are added before validation, so if validate fails they have already
			// been added to objectInput.
			objectInput.addParameters(parameters);

			parameters.validate();

			return objectInput;
		}
		catch (Exception exc) {
			// Catching Exception turns any checked or unchecked failure from building, adding or
			// validating the parameters into a parsing error that keeps the original cause.
			throw new CezanneThemeParsingException(STRINGS[1], exc);
		}
	}
}
