package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.Icon;

/**
 * An icon that is also a scaling object.
 */
@CodeGroup("cezanne-core")
public interface ScalableIcon extends Icon, ScalingObject {
}
