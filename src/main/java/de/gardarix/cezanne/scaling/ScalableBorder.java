package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.border.Border;

/**
 * A scaling border that wraps another border.
 */
@CodeGroup("cezanne-core")
public interface ScalableBorder extends ScalingBorder {

    /**
     * Gets the wrapped {@link Border Swing border} for this border.
     * 
     * @return The wrapped Swing border.
     */
    Border getBorder();
}
