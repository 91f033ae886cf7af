/*
 * Keeps one replaceable control object for this look and feel, which reports its class name and
 * edits theme colors and window icons in the UIManager defaults of the installed look and feel.
 */
package de.gardarix.lseglaf.support;

import de.gardarix.bizlaf.BizLafControl;

import java.awt.Color;
import java.awt.Image;
import java.util.Arrays;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class LSEGLafControl extends BizLafControl implements LSEGLafStyles {
    public static final String THEME_ID_COLOR_AMBIENT = "Theme.Id.AmbientColor";

    protected static LSEGLafControl instance;

    /**
     * Creates a default instance on first use, unless set() installed one earlier.
     */
    public static LSEGLafControl get() {
        if (instance == null) set(new LSEGLafControl());
        return instance;
    }
    public static void set(LSEGLafControl instance) {
        LSEGLafControl.instance = instance;
    }

    @Override
    public String getLookAndFeelClassName() {
        return "de.gardarix.lseglaf.LSEGLookAndFeel";
    }

    /**
     * Yields null when the id is absent or its value is not a Color.
     */
    public Color getThemeColor(String id) {
        return UIManager.getLookAndFeelDefaults().getColor(id);
    }
    public void setThemeColor(String id, Color color) {
        UIManager.getLookAndFeelDefaults().put(id, color);
    }

    public void setDefaultWindowIconImages(final Image... images) {
        UIDefaults lafDefaults = UIManager.getLookAndFeelDefaults();
        String key = "LSEGLaf.defaultWindowIconImages";
        Object defaultsValue = lafDefaults.get(key);
        // Fills the stored array in place, so code holding it sees the change; with three slots
        // and two images, the third slot ends up null.
        if (defaultsValue instanceof Object[]) {
            var array = (Object[]) defaultsValue;
            Arrays.fill(array, null);
            System.arraycopy(images, 0, array, 0, Math.min(array.length, images.length));
        }
    }

}
