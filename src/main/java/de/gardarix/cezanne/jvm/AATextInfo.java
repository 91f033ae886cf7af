package de.gardarix.cezanne.jvm;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIDefaults;

import sun.swing.SwingUtilities2;

/**
 * The text anti-aliasing hint and LCD contrast that the defaults hand to components. The JDK kept
 * this pair as <code>SwingUtilities2.AATextInfo</code> under one defaults key up to Java 8; from Java 9
 * on it keeps them under the two rendering hint keys, which {@link #get} and {@link #put} read and write.
 */
@CodeGroup("cezanne-jvm")
public class AATextInfo {

    final Object aaHint;
    final Integer lcdContrastHint;

    public AATextInfo(Object aaHint, Integer lcdContrastHint) {
        this.aaHint = aaHint;
        this.lcdContrastHint = lcdContrastHint;
    }

    /**
     * @return The desktop's text anti-aliasing settings, or <code>null</code> where it has none.
     */
    public static AATextInfo getAATextInfo(boolean lafCondition) {
        Map<Object, Object> table = new HashMap<>();
        SwingUtilities2.putAATextInfo(lafCondition, table);
        return create(table.get(RenderingHints.KEY_TEXT_ANTIALIASING),
                table.get(RenderingHints.KEY_TEXT_LCD_CONTRAST));
    }

    /**
     * @return The info the defaults hold, or <code>null</code>.
     */
    public static AATextInfo get(UIDefaults defaults) {
        return create(defaults.get(RenderingHints.KEY_TEXT_ANTIALIASING),
                defaults.get(RenderingHints.KEY_TEXT_LCD_CONTRAST));
    }

    /**
     * Puts the info into the defaults; <code>null</code> removes it.
     */
    public static void put(UIDefaults defaults, AATextInfo info) {
        defaults.put(RenderingHints.KEY_TEXT_ANTIALIASING, (info == null) ? null : info.aaHint);
        defaults.put(RenderingHints.KEY_TEXT_LCD_CONTRAST, (info == null) ? null : info.lcdContrastHint);
    }

    private static AATextInfo create(Object aaHint, Object contrast) {
        return (aaHint == null) ? null
                : new AATextInfo(aaHint, (contrast instanceof Integer) ? (Integer) contrast : null);
    }
}
