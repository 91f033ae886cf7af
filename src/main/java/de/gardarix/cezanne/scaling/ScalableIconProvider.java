package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.Icon;

/**
 * An icon provider.
 */
@CodeGroup("cezanne-core")
public interface ScalableIconProvider extends ScalableIcon {

    /**
     * Gets the wrapped icon.
     * 
     * @return The wrapped icon.
     */
    Icon getIcon();
}
