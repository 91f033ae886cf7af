/*
 * Represents the progress sub-region of a progress bar UI, tied through its base class to the
 * PROGRESS_BAR_PROGRESS region key. Its reset and animation hooks are empty, so the owning bar's
 * delegate drives all motion.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swing.properties.CezannePropertiesProgressBarProgress;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JProgressBar;

@CodeGroup("cezanne-core")
public class ProgressBarProgressRegion extends SubRegionDelegate<CezanneProgressBarUI, JProgressBar>
    implements CezannePropertiesProgressBarProgress {

    public static boolean toggled;


    public ProgressBarProgressRegion(CezanneProgressBarUI ui) {
        super(ui, CezanneSwingRegions.PROGRESS_BAR_PROGRESS);
    }

    public void reset() {
        // nothing to do
    }

    public void incrementAnimationIndex() {
        // nothing to do: the bar's delegate moves the box
    }
}
