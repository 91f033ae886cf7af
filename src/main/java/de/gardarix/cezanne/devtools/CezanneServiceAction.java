/*
 * Swing action that looks up a Callback2 implementation through the service locator and invokes
 * it. When no provider is found, it logs a warning built from the two string constants and stops.
 * The static initializer builds the string table before it assigns the logger, so both are set
 * before any action can run.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.cezanne.Callback2;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@CodeGroup("cezanne-devtools")
public class CezanneServiceAction
    extends AbstractAction
{

    private static final long       serialVersionUID = 1L;

    protected static final Logger   logger;

    @Override
    public void actionPerformed(final ActionEvent event)
    {
        final Callback2 callback = CezanneServiceLocator.loadService(Callback2.class);
        // A null result means no provider is registered; returning here keeps invoke from being
        // called on null.
        if (callback == null)
        {
            // The second constant comes first in the warning text.
            final String warning = strings[1] + strings[0];
            logger.warn(this, warning);
            return;
        }
        callback.invoke();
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
                // The key for each character depends on its position modulo 5, so the five keys
                // repeat along the string; applying the same keys again gives back the input.
                switch (index % 5)
                {
                case 0: chars[index] ^= 31; break;
                case 1: chars[index] ^= 54; break;
                case 2: chars[index] ^= 88; break;
                case 3: chars[index] ^= 71; break;
                default: chars[index] ^= 86;
                }
                index++;
            }
            // Interning lets equal constants share one String instance.
            strings[n] = new String(chars).intern();
        }
        logger = Logger.getLogger(CezanneServiceAction.class);
    }
}
