package de.gardarix.cezanne.scaling;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.cezanne.image.UiColorCache;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Image;

/**
 * Scales images by a scaling factor.
 */
@CodeGroup("cezanne-core")
public class ScaledImageRenderer extends UiColorCache {

    /** The key passed to the cache. */
    private static final String cacheKey;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        cacheKey = new String(chars).intern();
    }

    /**
     * Create a new renderer with the given UI defaults table.
     * 
     * @param laf The corresponding {@link CezanneLookAndFeel}.
     */
    public ScaledImageRenderer(CezanneLookAndFeel laf) {
        super(cacheKey);
        setDefaults(laf.getDefaults());
    }

    /**
     * Reset the cache table.
     */
    public void reset() {
        setDefaults(null);
    }

    /**
     * Scale an image.
     * 
     * @param src The image utility to use.
     * @param scale The scaling factor relative to <code>1.0</code>.
     * @param image The original image.
     * @param width The desired width of the image.
     * @param height The desired height of the image.
     * @return A scaled image.
     */
    public Image scale(CezanneImageUtil src, float scale, Image image, int width, int height) {
        return scaleImage(src, scale, image, width, height);
    }
}
