package de.gardarix.cezanne;

import de.gardarix.cezanne.scaling.ScalableIcon;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.plaf.UIResource;

/**
 * Combines {@link ScalableIcon} with the marker interface {@link UIResource}.
 */
@CodeGroup("cezanne-core")
public interface ScalableUiResource extends ScalableIcon, UIResource {
    // marker only
}
