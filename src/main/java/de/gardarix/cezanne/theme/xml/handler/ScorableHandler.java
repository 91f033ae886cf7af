/*
 * Builds a scorable from a theme element's attributes. The result is either a CezanneScoredPoint
 * holding a row, a column and a score, or a WeightedRangePair holding an x filter, a y filter and
 * a score. Fields start from the inherited value and attributes override them; whether any filter
 * ends up set decides which type is built. Combining filters with a row or column is rejected.
 * Content tokens are ignored.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.CezanneScorable;
import de.gardarix.cezanne.CezanneScoredPoint;
import de.gardarix.cezanne.FlagFilter;
import de.gardarix.cezanne.WeightedRangePair;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElement;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

@CodeGroup(value = "cezanne-core")
public class ScorableHandler extends ThemeElement<CezanneScorable> {

    // XOR-decodes the string constants
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "" };
        String[] decoded = new String[7];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 117;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            decoded[index] = new String(chars).intern();
        }

        strings = decoded;
    }

    static private final String[] strings;

    public ScorableHandler() {
        super(strings[0], false, true, false);
    }

    @Override
    public CezanneScorable parseWithAttributes(CezanneThemeParserHandler contentHandler, String uri, CezanneId id,
            CezanneScorable value, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // A nonzero flag stops the attribute loop at the first attribute and forces a
        // WeightedRangePair, but only when there is at least one attribute.
        boolean flag = BuildFlags.config.value != 0;
        // 16777215 marks a color that is not set
        int topColor = 16777215;
        int bottomColor = 16777215;
        FlagFilter leftColor = null;
        FlagFilter rightColor = null;
        double score = 0.0;

        if ((value instanceof CezanneScoredPoint)) {
            topColor = ((CezanneScoredPoint) value).getRow();
            bottomColor = ((CezanneScoredPoint) value).getColumn();
            score = value.getScore();
        }
        // With the flag zero, filters are copied only from a WeightedRangePair that is not also a
        // CezanneScoredPoint; a value that is both keeps its row and column instead.
        if ((flag || !(value instanceof CezanneScoredPoint)) && (value instanceof WeightedRangePair)) {
            leftColor = ((WeightedRangePair) value).getXFilter();
            rightColor = ((WeightedRangePair) value).getYFilter();
            score = value.getScore();
        }

        boolean forced = false;
        for (ElementAttribute attribute : attributes) {
            String name = attribute.getName();
            if (flag) {
                forced = true;
                break;
            }
            // Names are compared by reference with the interned constants, so a match needs
            // getName to return that same interned String. Any other name ends the parse through
            // attributeError.
            if (name == strings[6]) {
                topColor = parseColor(contentHandler, attribute);
            } else if (name == strings[5]) {
                bottomColor = parseColor(contentHandler, attribute);
            } else if (name == strings[1]) {
                leftColor = parseGradientColor(contentHandler, attribute);
            } else if (name == strings[3]) {
                rightColor = parseGradientColor(contentHandler, attribute);
            } else if (name == strings[2]) {
                // The integer is read in thousandths: 250 gives 0.25 and 1000 gives 1.0.
                score = attribute.getInt() / 1000.0;
            } else {
                throw attributeError(attribute);
            }
        }

        // Either filter being set makes the result a WeightedRangePair.
        boolean double_ = forced || (leftColor != null) || (rightColor != null);

        if (double_) {
            // For example, an inherited WeightedRangePair keeps its filters, so adding a row
            // attribute moves topColor off 16777215 and this throws with strings[4]. An inherited
            // scored point with a row fails the same way once a filter attribute is added.
            if ((topColor != 16777215) || (bottomColor != 16777215))
                throw new CezanneThemeParsingException(strings[4]);
        }

        if (double_)
            value = new WeightedRangePair(leftColor, rightColor, score);
        else
            value = new CezanneScoredPoint(topColor, bottomColor, score);
        return value;
    }

    @Override
    protected CezanneScorable parseContent(CezanneThemeParserHandler contentHandler, String uri, CezanneId id,
            CezanneScorable value, List<Object> tokens) throws CezanneThemeParsingException {
        // Everything is carried by attributes, so tokens are ignored.
        return value;
    }

    /**
     * Parses the corresponding [i]RGB[/i]-color value directly from a
     * previously defined color palette.
     */
    protected int parseColor(CezanneThemeParserHandler contentHandler, ElementAttribute attribute)
            throws CezanneThemeParsingException {
        // An empty value maps back to the unset marker, which lets an attribute clear an inherited
        // row or column. Anything else goes to the theme's state format.
        String key = attribute.getValue();
        if (key.equals(""))
            return 16777215;
        return contentHandler.getTheme().getThemeOptions().getStateFormat().parseState(key);
    }

    /**
     * Parses the corresponding filter from the theme.
     */
    protected FlagFilter parseGradientColor(CezanneThemeParserHandler contentHandler, ElementAttribute attribute)
            throws CezanneThemeParsingException {
        String key = attribute.getValue();
        // No empty-value shortcut here; the key goes straight to parseStateMask.
        return contentHandler.getTheme().getThemeOptions().getStateFormat().parseStateMask(key);
    }
}
