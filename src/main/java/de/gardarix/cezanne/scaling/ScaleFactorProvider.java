package de.gardarix.cezanne.scaling;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Provides the {@link ScaleFactor} for a component.
 */
@CodeGroup("cezanne-core")
public class ScaleFactorProvider {

    /**
     * Create a new provider for the given border.
     * 
     * @param border The corresponding {@link ScalableBorder} object.
     * @return The new scale factor provider.
     */
    public static ScaleFactorProvider create(ScalableBorder border) {
        return new ScaleFactorProvider();
    }

    /**
     * Gets the corresponding scale factor for the given component.
     * 
     * @param border The border, calling this method.
     * @param c The current component.
     * @return The corresponding {@link ScaleFactor}.
     */
    public ScaleFactor getScale(ScalableBorder border, Component c) {
        ScaleFactor f = null;

        CezanneLookAndFeel laf = CezanneLookAndFeel.get(c instanceof JComponent ? (JComponent) c : null);
        if (laf != null) {
            f = laf.getScaleFactor();
        }

        if (f == null) {
            f = ScaleFactor.defaultFactor;
        }

        return f;
    }
}
