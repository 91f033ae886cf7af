/*
 * Action that asks the current look-and-feel's developer tools to start the theme designer. If
 * there is no look-and-feel or no developer tools, it shows the first constant message. If
 * startThemeDesigner returns false, it shows the second. Each message is a popup shown for 3000
 * ms.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.util.PopupDisplay;
import de.gardarix.cezanne.util.PopupRequest;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@CodeGroup("cezanne-devtools")
public class ThemeDesignerAction
    extends AbstractAction
{

    private static final long       serialVersionUID = 1L;

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        final CezanneLookAndFeel laf = CezanneLookAndFeel.get(null);
        // A missing look-and-feel falls into the same branch as missing developer tools.
        final CezanneDeveloperTools debug = laf == null ? null : laf.getDeveloperTools();
        if (debug == null)
        {
            showMessage(strings[0]);
            return;
        }
        // Only a false result produces a message; a successful start shows nothing.
        if (!debug.startThemeDesigner())
            showMessage(strings[1]);
    }

    protected void showMessage(final String msg)
    {
        PopupDisplay.show(new PopupRequest(null, msg, 3000));
    }

    private static final String[] strings;
    static
    {
        // decode the XOR-masked string constants
        final String[] encoded = {"", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            final char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length)
            {
                switch (index % 5)
                {
                case 0: chars[index] ^= 71; break;
                case 1: chars[index] ^= 112; break;
                case 2: chars[index] ^= 17; break;
                case 3: chars[index] ^= 24; break;
                default: chars[index] ^= 79;
                }
                index++;
            }
            strings[n] = new String(chars).intern();
        }
    }
}
