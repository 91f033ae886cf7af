/*
 * Reads a transformation element with two attributes, kept in the locals by and dir, and builds a
 * GeometryTransform from them. With neither attribute it builds an identity. Otherwise by chooses
 * between a flip and a clockwise rotation of 90, 180 or 270, and dir chooses the axis or the
 * angle. Child transforms are then appended to the result in document order, so nested elements
 * compose into one chain. Unknown attribute names, unmatched values and children that are not
 * transforms all raise parsing errors.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.GeometryTransform;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

@CodeGroup("cezanne-core")
public class RotationHandler extends ThemeElement<GeometryTransform> {

	private static final String[] TOKENS;

	static {
		// each literal is XOR-decoded with a five-character key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		char[] key = { 113, 88, 9, 83, 46 };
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

	public RotationHandler() {
		super(TOKENS[0], false, false, true);
	}

	@Override
	public GeometryTransform parseWithAttributes(CezanneThemeParserHandler handler, String path, CezanneId para_id, GeometryTransform parent, List<ElementAttribute> attributes)
	throws CezanneThemeParsingException {
		String by = null;
		String dir = null;
		for (ElementAttribute attr : attributes) {
			String name = attr.getName();
			// The value is uppercased with an invariant locale before any comparison, so the
			// platform's default locale cannot change its letters.
			if (name == TOKENS[5]) {
				by = CezanneStrings.toUpperCaseInvariantLocale(attr.getValue());
			} else if (name == TOKENS[3]) {
				dir = attr.getValue();
			} else {
				throw attributeError(attr);
			}
		}
		// without any attribute the element stands for no transformation
		if (by == null && dir == null) {
			return new GeometryTransform.Identity();
		}
		// Once either attribute is present, both are required.
		requireValue(TOKENS[5], by);
		requireValue(TOKENS[3], dir);
		final GeometryTransform result;
		// Example: if by matches TOKENS[8] and the uppercased dir matches TOKENS[9], the result is
		// Flip(true, true).
		if (CezanneStrings.isEqual(TOKENS[8], by)) {
			String axis = CezanneStrings.toUpperCaseInvariantLocale(dir);
			boolean fx = false;
			boolean fy = false;
			if (CezanneStrings.isEqual(TOKENS[7], axis)) {
				fx = true;
			} else if (CezanneStrings.isEqual(TOKENS[4], axis)) {
				fy = true;
			} else if (CezanneStrings.isEqual(TOKENS[9], axis)) {
				fx = true;
				fy = true;
			} else {
				throw valueError(TOKENS[3], dir);
			}
			result = new GeometryTransform.Flip(fx, fy);
		} else {
			// Any by value that matches neither TOKENS[8] nor TOKENS[1] is rejected here.
			if (!CezanneStrings.isEqual(TOKENS[1], by)) {
				throw valueError(TOKENS[5], by);
			}
			final GeometryTransform.Angle angle;
			// In this branch dir is compared as written, without the uppercasing used in the flip
			// branch.
			if (CezanneStrings.isEqual(TOKENS[2], dir)) {
				angle = GeometryTransform.Angle.CLOCKWISE_90;
			} else if (CezanneStrings.isEqual(TOKENS[10], dir)) {
				angle = GeometryTransform.Angle.CLOCKWISE_180;
			} else {
				// The last case is checked explicitly, so an unmatched dir raises an error instead
				// of falling back to 270 degrees.
				if (!CezanneStrings.isEqual(TOKENS[6], dir)) {
					throw valueError(TOKENS[3], dir);
				}
				angle = GeometryTransform.Angle.CLOCKWISE_270;
			}
			result = new GeometryTransform.Rotation(angle);
		}
		return result;
	}

	@Override
	protected GeometryTransform parseContent(CezanneThemeParserHandler handler, String path, CezanneId para_id, GeometryTransform self, List<Object> children)
	throws CezanneThemeParsingException {
		// Children are appended to self in list order; the first child that is not a
		// GeometryTransform stops parsing with valueError.
		for (Object child : children) {
			if (child instanceof GeometryTransform) {
				self.append((GeometryTransform) child);
			} else {
				throw valueError(child);
			}
		}
		return self;
	}

}
