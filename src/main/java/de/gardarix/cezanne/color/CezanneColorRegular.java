package de.gardarix.cezanne.color;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.theme.filter.CezanneFilterContext;
import de.gardarix.cezanne.theme.filter.CezanneThemeFilter;
import de.gardarix.cezanne.theme.filter.impl.FilteredColor;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

/**
 * A fixed color value, optionally passed through the look and feel's theme filter.
 * 
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneColorRegular extends CezanneColor {

    protected Color color;

    protected CezanneFilterContext<? extends Color> filterContext;

    /** The filter that created {@link #filterContext}. */
    protected CezanneThemeFilter filter;

    private static final String regularId;
    // decodes the stored text
    static {
        final char[] data = "".toCharArray();
        int i = 0;
        while (i < data.length) {
            switch (i % 5) {
            case 0:
                data[i] ^= '}';
                break;
            case 1:
                data[i] ^= '\"';
                break;
            case 2:
                data[i] ^= '9';
                break;
            case 3:
                data[i] ^= '\u0016';
                break;
            default:
                data[i] ^= '\u0004';
            }
            i++;
        }
        regularId = new String(data).intern();
    }

    // --= Constructors =----------------------------------------------------------------------------------------------------

    @PrivateAPI
    public CezanneColorRegular() {
    }

    @PrivateAPI
    public CezanneColorRegular(final Color c) {
        color = c;
    }

    // --= Methods =---------------------------------------------------------------------------------------------------------

    @Override
    public String getID() {
        return regularId;
    }

    @Override
    protected void applyString(final String text) {
        color = CezanneColorUtil.parseColor(text);
    }

    @Override
    protected Color getResolvedColor(final CezanneContext<?> context) {
        // Get the filter from the look and feel; another look and feel's filter builds a new context.
        final CezanneLookAndFeel cuxLAF = context == null ? null : context.getLookAndFeel();
        final CezanneThemeFilter filter = cuxLAF == null ? null : cuxLAF.getThemeFilter();
        if (filter != null && filter != this.filter) {
            this.filter = filter;
            filterContext = filter.createContext(color, getUsage(), cezanneId);
        }
        // If there is a filter, use it instead of the original color.
        return filterContext == null ? color : filterContext.getFiltered();
    }

    @Override
    public void setOverrideColor(final Color color) {
        final boolean inverted = CezanneColor.inverted;
        final Color resolved = getResolvedColor(null);
        if (resolved instanceof FilteredColor) {
            final FilteredColor cuxFiltered = (FilteredColor) resolved;
            if (color == null) {
                cuxFiltered.clearCache();
            } else {
                cuxFiltered.cache(color.getRGB());
            }
            if (!inverted) {
                return;
            }
        }
        super.setOverrideColor(color);
    }

}
