/*
 * Wraps the JDK window translucency and shape calls behind instance methods that keep no state of
 * their own. Each TranslucencyMode carries the GraphicsDevice constant that isSupported checks
 * against the default screen, and setTranslucent changes only the alpha of the window background.
 */
package de.gardarix.cezanne.jvm;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Shape;
import java.awt.Window;

/**
 * Window translucency and shapes, through the window API of the JDK.
 */
@CodeGroup("cezanne-jvm")
public class TranslucencySupport {

    /**
     * The kinds of translucency a graphics device may support.
     */
    public enum TranslucencyMode {
        PERPIXEL_TRANSPARENT(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSPARENT),
        TRANSLUCENT(GraphicsDevice.WindowTranslucency.TRANSLUCENT),
        PERPIXEL_TRANSLUCENT(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT);

        final GraphicsDevice.WindowTranslucency translucency;

        TranslucencyMode(GraphicsDevice.WindowTranslucency translucency) {
            this.translucency = translucency;
        }
    }

    /**
     * @return Whether the default screen supports the mode.
     */
    public boolean isSupported(TranslucencyMode mode) {
        // In a headless environment getDefaultScreenDevice throws HeadlessException, so this check
        // has to come before the device lookup.
        if (GraphicsEnvironment.isHeadless())
            return false;
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .isWindowTranslucencySupported(mode.translucency);
    }

    /**
     * Makes the window's background transparent, or opaque again.
     */
    public void setTranslucent(Window window, boolean translucent) {
        Color background = window.getBackground();
        // A window without a background is treated as white, so it becomes transparent white or
        // opaque white.
        if (background == null)
            background = Color.WHITE;
        // The red, green and blue values stay and only the alpha changes, so (200, 10, 10) becomes
        // (200, 10, 10, 0) when made translucent. The JDK rejects an alpha below 255 on a device
        // without PERPIXEL_TRANSLUCENT support.
        window.setBackground(new Color(background.getRed(), background.getGreen(),
                background.getBlue(), translucent ? 0 : 255));
    }

    public boolean isTranslucent(Window window) {
        // The window is not opaque when its background alpha is below 255, so this reads back what
        // setTranslucent wrote.
        return !window.isOpaque();
    }

    public boolean isTranslucencyCapable(GraphicsConfiguration graphicsConfiguration) {
        // A null configuration counts as not capable.
        return graphicsConfiguration != null && graphicsConfiguration.isTranslucencyCapable();
    }

    public Shape getShape(Window window) {
        return window.getShape();
    }

    public void setShape(Window window, Shape shape) {
        // Goes straight to the window, where a null shape restores the plain rectangle.
        window.setShape(shape);
    }
}
