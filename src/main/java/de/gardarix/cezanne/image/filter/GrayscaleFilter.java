/*
 * Turns each pixel to grayscale through the context's image utility, using AbstractPixelFilter's
 * per-pixel pass.
 */
package de.gardarix.cezanne.image.filter;

import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-core")
public class GrayscaleFilter extends AbstractPixelFilter {

    @Override
    public String getID() {
        return filterId;
    }
    
    @Override
    protected int filterPixel(CezanneProducedImage image, int x, int y, int rgb) {
        // The conversion depends only on the image utility of the image's context; no setting of
        // this filter enters it, so the cache key holds only the base entries.
        return image.getContext().getImageUtil().toGrayscale(rgb);
    }
    
    private static final String filterId;
    
    static {
        filterId = decode("");
    }
    
    // XORs each character with a cyclic five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
