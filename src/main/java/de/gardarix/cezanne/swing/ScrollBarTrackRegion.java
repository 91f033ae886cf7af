/*
 * Represents the track sub-region of a scroll bar UI, tied to the SCROLL_BAR_TRACK region key. All
 * of its behaviour beyond construction is inherited from SubRegionDelegate.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swing.properties.CezannePropertiesScrollBarTrack;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JScrollBar;

@CodeGroup("cezanne-core")
public class ScrollBarTrackRegion extends SubRegionDelegate<CezanneScrollBarUI, JScrollBar>
    implements CezannePropertiesScrollBarTrack {

    public static boolean toggled;


    public ScrollBarTrackRegion(CezanneScrollBarUI ui) {
        super(ui, CezanneSwingRegions.SCROLL_BAR_TRACK);
    }
}
