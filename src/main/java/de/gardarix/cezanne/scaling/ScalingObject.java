package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Marks a border or icon that scales itself, so that the scalers leave it as it is.
 */
@CodeGroup("cezanne-core")
public interface ScalingObject {
}
