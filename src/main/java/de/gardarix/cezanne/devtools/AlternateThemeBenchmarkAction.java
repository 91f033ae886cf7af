/*
 * Benchmark variant that lowers the look-and-feel scale factor by one step instead of raising it,
 * so the inherited action reports the scale before and after a decrease.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-devtools")
public class AlternateThemeBenchmarkAction
    extends ThemeBenchmarkAction
{

    private static final long       serialVersionUID = 1L;

    @Override
    protected void applyChange(final CezanneLookAndFeel laf)
    {
        laf.getScaleFactor().decrease();
    }
}
