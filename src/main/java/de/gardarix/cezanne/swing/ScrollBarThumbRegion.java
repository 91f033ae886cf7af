/*
 * Represents the thumb sub-region of a scroll bar UI. Its state adds bit 4 when the thumb is
 * active and bit 1 is clear, and its rollover follows the owning UI's thumb rollover. Installing a
 * style pushes the region context and then the thumb style into the owning UI. Disabling the thumb
 * on its own is refused.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.properties.CezannePropertiesScrollBarThumb;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JScrollBar;

@CodeGroup("cezanne-core")
public class ScrollBarThumbRegion extends SubRegionDelegate<CezanneScrollBarUI, JScrollBar>
    implements CezannePropertiesScrollBarThumb {

    public ScrollBarThumbRegion(CezanneScrollBarUI ui) {
        super(ui, CezanneSwingRegions.SCROLL_BAR_THUMB);
    }

    @Override
    public int getRegionState() {
        boolean tmp = ScrollBarTrackRegion.toggled;
        int state = super.getRegionState();

        // without state bit 1, an active thumb adds state bit 4
        if ((state & 1) == 0 &&
            this.componentUI.isThumbActive()) {
            // Example: a base state of 0 with an active thumb gives 4, a base state of 2 gives 6,
            // and a base state of 1 stays 1 whatever the thumb does.
            state |= 4;
        }

        if (CezanneProperty.counter != 0) {
            ScrollBarTrackRegion.toggled = !tmp;
        }
        return state;
    }

    @Override
    public void installStyle(CezanneContext<JScrollBar> cntxt, boolean update) {
        boolean b1 = ScrollBarTrackRegion.toggled;
        this.componentUI.applyContext(this.context.get(cntxt));
        this.componentUI.applyThumbStyle(thumbStyle.get(cntxt));
        if (b1) {
            CezanneProperty.counter++;
        }
    }

    @Override
    public boolean isRollover() {
        return this.componentUI.isThumbRollover();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // this region cannot be disabled
        throw new UnsupportedOperationException();
    }
}
