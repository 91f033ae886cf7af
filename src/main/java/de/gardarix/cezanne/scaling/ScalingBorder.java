package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import javax.swing.border.Border;

/**
 * A border that is also a scaling object.
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public interface ScalingBorder extends Border, ScalingObject {
}
