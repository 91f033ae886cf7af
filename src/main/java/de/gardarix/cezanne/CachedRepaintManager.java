/*
 * Decides whether Swing double buffering is used and how large offscreen buffers are. Buffering is
 * switched off by the shared CezanneConfig options, and the volatile-buffer override then returns
 * null instead of a buffer. Requested non-volatile buffer sizes are rounded up in steps before the
 * superclass allocates them.
 */
package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.RepaintManager;

@CodeGroup("cezanne-core")
public class CachedRepaintManager extends RepaintManager {

    protected CezanneConfig state;

    public CachedRepaintManager( CezanneConfig state ) {
        this.state = state;
    }

    /**
     * The && binds tighter than ||. Buffering is off when the buffering option is selected, or
     * when the service is active and its own buffering option is selected.
     */
    public boolean isBufferingDisabled() {
        return state.getBufferingOption().isSelected()
                || CezanneService.getInstance().isActive()
                        && state.getServiceBufferingOption().isSelected();
    }

    @Override
    public Image getVolatileOffscreenBuffer( Component c, int proposedWidth,
            int proposedHeight ) {
        return isBufferingDisabled() ? null : super.getVolatileOffscreenBuffer( c, proposedWidth, proposedHeight );
    }

    @Override
    public Image getOffscreenBuffer( Component c, int proposedWidth, int proposedHeight ) {
        Dimension maximumSize = getDoubleBufferMaximumSize();
        // Example: a maximum width of 1000 gives a step of 250. A request of 300 becomes 500, and
        // a request of 1100 is capped at 1000.
        proposedWidth = clampBufferSize( proposedWidth, maximumSize.width );
        proposedHeight = clampBufferSize( proposedHeight, maximumSize.height );

        return super.getOffscreenBuffer( c, proposedWidth, proposedHeight );
    }

    protected int clampBufferSize( int requested, int max ) {
        // round up to a multiple of a quarter of the maximum size, but never beyond the maximum
        int step = max / 4;
        int roundedRequested = ( requested + step - 1 ) / step * step;
        return Math.min( Math.max( roundedRequested, requested ), max );
    }
}
