/*
 * Turns a paint element into a LayerPainterPair for one fixed PaintLayer. parseWithAttributes
 * rejects every attribute and creates the pair with a null painter. parseContent then sets the
 * painter from the element's children: with no children it stays null, a single Painter2 is used
 * directly, and two or more are gathered in order into a CompositePainter. Any child that is not a
 * Painter2 stops parsing with a value error. The three nested subclasses fix the element name and
 * the layer for background, foreground and border.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.painter.CompositePainter;
import de.gardarix.cezanne.painter.Painter2;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.LayerPainterPair;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

/**
 * Parses the different kind of paint elements, such as the foreground, border
 * or the background element.
 */
@CodeGroup("cezanne-core")
public class PaintElementHandler extends ThemeElement<LayerPainterPair> {

	/**
	 * Set once in the constructor and stamped onto every pair that parseWithAttributes creates.
	 */
	protected PaintLayer paintLayer;

	/**
	 * Creates a new PaintElementHandler instance.
	 * 
	 * @param outputTagName
	 *            The name of the XML element handled by this instance.
	 * @param layer
	 *            The paint layer to which the specified XML element
	 *            corresponds.
	 */
	public PaintElementHandler(String outputTagName, PaintLayer layer) {
		super(outputTagName, false, false, true);
		paintLayer = layer;
	}

	@Override
	public LayerPainterPair parseWithAttributes(
		CezanneThemeParserHandler inputHandler,
		String outputTagName,
		CezanneId objectId,
		LayerPainterPair objectInput,
		List<ElementAttribute> attributes)
		throws CezanneThemeParsingException {
		// Only the first attribute is reported; with two attributes, the error names the first
		// one.
		if (attributes.size() > 0)
			throw attributeError(attributes.get(0));
		// The painter starts as null, and parseContent later sets it on the pair it receives.
		return objectInput = new LayerPainterPair(paintLayer, null);
	}

	@Override
	protected LayerPainterPair parseContent(
		CezanneThemeParserHandler handler,
		String outputTagName,
		CezanneId objectId,
		LayerPainterPair objectInput,
		List<Object> children) throws CezanneThemeParsingException {
		Painter2 pnt = null;

		// Without children the pair keeps a null painter, which setPainter below assigns
		// explicitly.
		if (children.size() == 0) { /* No painter */
			pnt = null;
		}
		else if (children.size() == 1) { /* Single painter */
			// A single child is used as it is, with no composite wrapper.
			Object painter = children.get(0);
			if (painter instanceof Painter2) {
				pnt = (Painter2)painter;
			}
			else {
				throw valueError(painter);
			}
		}
		else { /* Several painters, combined into one */
			// For example, three painters give a composite holding all three in child order; a
			// non-painter at any position throws and discards the partly filled composite.
			CompositePainter compPainter = new CompositePainter();
			for (Object painter : children) {
				if (painter instanceof Painter2) {
					compPainter.add((Painter2)painter);
				}
				else {
					throw valueError(painter);
				}
			}
			pnt = compPainter;
		}

		// Reached on every branch that does not throw, so the painter is always replaced, even by
		// null.
		objectInput.setPainter(pnt);

		return objectInput;
	}

	/**
	 * Binds its decoded element name to PaintLayer.BACKGROUND.
	 */
	public static class BackgroundPaintHandler extends PaintElementHandler {
		private static final String elementName;

		// Decodes the obfuscated string constant.
		static {
			char[] chars = "".toCharArray();
			// The key for each character cycles with its position modulo five; each nested class
			// uses its own five keys.
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 2;
						break;
					case 1:
						key = 22;
						break;
					case 2:
						key = 71;
						break;
					case 3:
						key = 22;
						break;
					default:
						key = 14;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			elementName = new String(chars).intern();
		}

		public BackgroundPaintHandler() {
			super(elementName, PaintLayer.BACKGROUND);
		}
	}

	/**
	 * Binds its decoded element name to PaintLayer.FOREGROUND.
	 */
	public static class ForegroundPaintHandler extends PaintElementHandler {
		private static final String elementName;

		// Decodes the obfuscated string constant.
		static {
			char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 43;
						break;
					case 1:
						key = 65;
						break;
					case 2:
						key = 51;
						break;
					case 3:
						key = 34;
						break;
					default:
						key = 32;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			elementName = new String(chars).intern();
		}

		public ForegroundPaintHandler() {
			super(elementName, PaintLayer.FOREGROUND);
		}
	}

	/**
	 * Binds its decoded element name to PaintLayer.BORDER.
	 */
	public static class BorderPaintHandler extends PaintElementHandler {
		private static final String elementName;

		// Decodes the obfuscated string constant.
		static {
			char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 15;
						break;
					case 1:
						key = 5;
						break;
					case 2:
						key = 55;
						break;
					case 3:
						key = 59;
						break;
					default:
						key = 28;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			elementName = new String(chars).intern();
		}

		public BorderPaintHandler() {
			super(elementName, PaintLayer.BORDER);
		}
	}
}
