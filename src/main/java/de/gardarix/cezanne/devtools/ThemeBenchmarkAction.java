/*
 * Action that raises the look-and-feel scale factor by one step and shows the scale before and
 * after in a popup for 1000 ms. Subclasses change the step by overriding applyChange, which sits
 * between the two scale reads. The static initializer builds the string table first, because the
 * DecimalFormat pattern comes from its third entry.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.util.PopupDisplay;
import de.gardarix.cezanne.util.PopupRequest;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;

@CodeGroup("cezanne-devtools")
public class ThemeBenchmarkAction
    extends AbstractAction
{

    private static final long       serialVersionUID = 1L;

    protected static final DecimalFormat decimalFormat;

    @Override
    public void actionPerformed(final ActionEvent event)
    {
        // Without a current look-and-feel nothing changes and no popup appears.
        final CezanneLookAndFeel laf = CezanneLookAndFeel.get(null);
        if (laf == null)
            return;
        // Any earlier popup is hidden before the scale changes, so only the new report stays
        // visible.
        PopupDisplay.hide();
        final float before = laf.getScaleFactor().getScale();
        applyChange(laf);
        final float after = laf.getScaleFactor().getScale();
        // The message joins the first constant, the old scale, the second constant and the new
        // scale, all formatted with the shared DecimalFormat.
        PopupDisplay.show(new PopupRequest(null, strings[0] + decimalFormat.format(before) + strings[1] + decimalFormat.format(after) + "", 1000));
    }

    protected void applyChange(final CezanneLookAndFeel laf)
    {
        laf.getScaleFactor().increase();
    }

    private static final String[] strings;
    static
    {
        // decode the XOR-masked string constants
        final String[] encoded = {"", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            final char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length)
            {
                switch (index % 5)
                {
                case 0: chars[index] ^= 88; break;
                case 1: chars[index] ^= 94; break;
                case 2: chars[index] ^= 82; break;
                case 3: chars[index] ^= 29; break;
                default: chars[index] ^= 123;
                }
                index++;
            }
            strings[n] = new String(chars).intern();
        }
        // This must follow the loop, because it reads strings[2].
        decimalFormat = new DecimalFormat(strings[2]);
    }
}
