package de.gardarix.cezanne.image.filter;

import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import javax.swing.ImageIcon;

/**
 * Abstract base class for pixel-based filters.
 *
 */
@CodeGroup("cezanne-core")
public abstract class AbstractPixelFilter extends AbstractImageFilter {
    
    @Override
    protected ScaledImage applyFilter(CezanneProducedImage image) {
        CezanneProducedImage source = image.getSource();
        if (source == null) {
            throw new IllegalArgumentException(message);
        }
        
        ScaledImage sourceImage = source.getScaledImage();
        
        RGBImageFilter rgbFilter = new RgbFilterAdapter(this, image);
        ImageProducer producer = new FilteredImageSource(sourceImage.getImage().getSource(), rgbFilter);
        
        Image newImage = Toolkit.getDefaultToolkit().createImage(producer);
        new ImageIcon(newImage); // waits until the image is fully loaded
        
        return new ScaledImage(newImage, sourceImage.getScale());
    }
    
    /**
     * Filters a pixel of the source image.
     * 
     * @param image The source image
     * @param x The pixel's X coordinate
     * @param y The pixel's Y coordinate
     * @param rgb The pixel's value as an RGB integer
     * @return The new pixel value
     */
    protected abstract int filterPixel(CezanneProducedImage image, int x, int y, int rgb);
    
    /**
     * Bridge from {@link AbstractPixelFilter} to {@link RGBImageFilter}
     */
    protected static class RgbFilterAdapter extends RGBImageFilter {
        
        protected AbstractPixelFilter filter;
        protected CezanneProducedImage image;
        
        public RgbFilterAdapter(AbstractPixelFilter filter, CezanneProducedImage image) {
            this.filter = filter;
            this.image = image;
        }
        
        @Override
        public int filterRGB(int x, int y, int rgb) {
            return filter.filterPixel(image, x, y, rgb);
        }
        
    }
    
    private static final String message;
    
    static {
        message = decode("");
    }
    
    // XORs each character with a cyclic five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
