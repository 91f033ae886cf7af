package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Gives the class loader through which the Cezanne classes load classes and resources by name.
 */
@CodeGroup("cezanne-util")
public final class CezanneClassLoader {

    private CezanneClassLoader() {
    }


    /**
     * Return the class loader that loaded the Cezanne classes.
     */
    public static ClassLoader get() {
        ClassLoader loader = CezanneClassLoader.class.getClassLoader();
        return loader != null ? loader : ClassLoader.getSystemClassLoader();
    }


    /**
     * Return true if the installed look-and-feel was loaded through this class loader, i.e. it is
     * one of this library's.
     */
    public static boolean isActive() {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        return lookAndFeel != null && lookAndFeel.getClass().getClassLoader() == get();
    }

}
