/*
 * Tints the source image with one color. The source is drawn onto a translucent buffer, and then
 * the whole area is filled with the color under SRC_ATOP at the configured alpha, so only pixels
 * the source already covers are tinted. addParameters supplies the color and alpha that both
 * applyFilter and the cache key use, so it must run before either of them.
 */
package de.gardarix.cezanne.image.filter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneThemeObjectParameterList;
import de.gardarix.cezanne.cache.CezanneCacheKey;
import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Colored rectangle overlay filter.
 * 
 * <b>Parameter list:</b>
 * 
 *   <ol>
 *     <li>The overlay color</li>
 *     <li>The alpha value</li>
 *  </ol>
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CIFColorOverlay extends AbstractImageFilter {
    
    protected CezanneColor color;
    protected float alpha;
    
    @Override
    public String getID() {
        return filterId;
    }
    
    @Override
    public void addParameters(CezanneThemeObjectParameterList parameterList) {
        super.addParameters(parameterList);
        // Values are taken in list order, color first and then alpha, matching the documented
        // parameter list.
        color = parameterList.getNext(CezanneColor.class);
        alpha = parameterList.getNext(Float.class);
    }
    
    @Override
    protected void populateCacheKey(CezanneProducedImage image, CezanneCacheKey cacheKey) {
        super.populateCacheKey(image, cacheKey);
        CezanneContext<?> context = image.getContext();
        // The color resolved in this context goes into the key, so one theme color that resolves
        // differently in two contexts yields two different keys.
        cacheKey.addParameter(color.getColor(context));
        cacheKey.addParameter(alpha);
    }
    
    @Override
    protected ScaledImage applyFilter(CezanneProducedImage image) {
        ScaledImage scaledImage = image.getSource().getScaledImage();
        
        if (scaledImage == null || color == null) {
            return scaledImage;
        }
        
        Image sourceImage = scaledImage.getImage();
        int w = sourceImage.getWidth(null);
        int h = sourceImage.getHeight(null);
        
        // getWidth and getHeight return -1 while the size is not yet known, so an unloaded or
        // empty image is passed through unchanged instead of being filtered.
        if (w <= 0 || h <= 0) {
            return scaledImage;
        }
        
        CezanneContext<?> context = image.getContext();
        BufferedImage bufferedImage = context.getImageUtil().createCompatibleBufferedImage(context, w, h, Transparency.TRANSLUCENT);
        Graphics2D g = bufferedImage.createGraphics();
        
        // Drawing the source first makes it the destination that SRC_ATOP then blends against.
        g.drawImage(sourceImage, 0, 0, null);
        // SRC_ATOP keeps each destination pixel's alpha: with alpha 0.5, red over an opaque white
        // pixel gives about (255, 128, 128), while a fully transparent pixel stays transparent.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, alpha));
        g.setColor(color.getColor(context));
        g.fillRect(0, 0, w, h);
        g.dispose();
        
        Image newImage = context.getImageUtil().getAcceleratedImage(bufferedImage);
        return new ScaledImage(newImage, scaledImage.getScale());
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
                    key = 89;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
