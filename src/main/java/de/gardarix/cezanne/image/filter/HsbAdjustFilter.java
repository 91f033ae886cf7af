/*
 * Shifts the hue and scales the saturation and brightness of each pixel while keeping its alpha.
 * setParameters reads the three values, populateCacheKey adds them to the key, and filterPixel
 * applies them through an RGB to HSB round trip.
 */
package de.gardarix.cezanne.image.filter;

import de.gardarix.cezanne.LocalizedStringMap;
import de.gardarix.cezanne.cache.CezanneCacheKey;
import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.image.ColorModel;

/**
 * HSB adjustment filter.
 */
@CodeGroup("cezanne-core")
public class HsbAdjustFilter extends AbstractPixelFilter {
    
    protected float hue, saturation, brightness;
    /**
     * Reused for every pixel instead of allocating a new array, so each filterPixel call
     * overwrites the values left by the previous one.
     */
    protected float[] hsbBuffer = new float[3];
    
    protected static final ColorModel colorModel = ColorModel.getRGBdefault();

    @Override
    public String getID() {
        return strings[0];
    }
    
    @Override
    public void setParameters(LocalizedStringMap parameters) {
        super.setParameters(parameters);
        // The defaults 0, 1 and 1 leave pixels unchanged, and a value that is not a float throws
        // NumberFormatException; super runs first so the base class consumes its cache entry.
        hue = parseFloatOrDefault(parameters.remove(strings[2]), 0);
        saturation = parseFloatOrDefault(parameters.remove(strings[1]), 1);
        brightness = parseFloatOrDefault(parameters.remove(strings[3]), 1);
    }
    
    @Override
    protected void populateCacheKey(CezanneProducedImage image, CezanneCacheKey cacheKey) {
        super.populateCacheKey(image, cacheKey);
        cacheKey.addParameter(hue);
        cacheKey.addParameter(saturation);
        cacheKey.addParameter(brightness);
    }
    
    @Override
    protected int filterPixel(CezanneProducedImage image, int x, int y, int rgb) {
        boolean debug = debugMode != 0;
        
        int newRed = colorModel.getRed(rgb);
        int newGreen = colorModel.getGreen(rgb);
        int newBlue = colorModel.getBlue(rgb);
        int alpha = rgb & 0xFF000000;
        
        Color.RGBtoHSB(newRed, newGreen, newBlue, hsbBuffer);
        
        hsbBuffer[0] += hue;
        // Subtracting the floor wraps the hue into [0, 1): 0.9 plus 0.3 gives 1.2 and then 0.2,
        // while 0.05 minus 0.1 gives -0.05 and then 0.95.
        hsbBuffer[0] -= (float) Math.floor(hsbBuffer[0]);
        hsbBuffer[1] *= saturation;
        // Saturation and brightness are clamped to [0, 1], so a factor of 2 applied to 0.7 gives
        // 1, not 1.4.
        hsbBuffer[1] = clamp(hsbBuffer[1]);
        hsbBuffer[2] *= brightness;
        hsbBuffer[2] = clamp(hsbBuffer[2]);
        rgb = Color.HSBtoRGB(hsbBuffer[0], hsbBuffer[1], hsbBuffer[2]);
        
        // HSBtoRGB always returns an opaque alpha byte, so the original alpha is put back over the
        // low 24 color bits.
        rgb = alpha | (rgb & 0x00FFFFFF);
        
        if (debug) {
            // Counts filtered pixels only while debugMode is non-zero.
            CezanneProperty.counter ++;
        }
        
        return rgb;
    }
    
    protected float clamp(float x) {
        if (x < 0) {
            return 0;
        } else if (x > 1) {
            return 1;
        }
        return x;
    }
    
    private static final String[] strings;
    
    static {
        strings = new String[4];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
    }
    
    // XORs each character with a cyclic five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
