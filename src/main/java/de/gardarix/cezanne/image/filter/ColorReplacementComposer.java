package de.gardarix.cezanne.image.filter;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * Color replacement component composer that works in Java2D.
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public abstract class ColorReplacementComposer implements Cloneable {
    
    /**
     * Creates a default color replacement component.
     * 
     * @return The default component
     */
    @PrivateAPI
    public static ColorReplacementComposer create() {
        return new ColorReplacementFilter();
    }
    
    @Override
    public ColorReplacementComposer clone() {
        try {
            return (ColorReplacementComposer) super.clone();
        } catch (CloneNotSupportedException e) {
            // will never happen
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Sets the source and destination colors.
     * 
     * @param sourceColor The source color
     * @param targetColor The desired target color
     */
    public abstract void setColors(Color sourceColor, Color targetColor);
    
    @PrivateAPI
    /**
     * Composes a color-replaced image.
     * 
     * @param image The source image
     * @param sourceColor The source color
     * @param targetColor The desired target color
     * @return The replaced image
     */
    public BufferedImage compose(Image image, Color sourceColor, Color targetColor) {
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        
        BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        
        Graphics2D g = canvas.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        
        return replaceColors(canvas, sourceColor, targetColor);
    }
    
    /**
     * Replaces colors in a buffered image.
     * 
     * @param image The image to process, whose type must be <code>BufferedImage.TYPE_INT_ARGB</code>
     * @param sourceColor The source color
     * @param targetColor The desired target color
     * @return The processed image
     */
    protected BufferedImage replaceColors(BufferedImage image, Color sourceColor, Color targetColor) {
        DataBufferInt pixelData = (DataBufferInt)image.getRaster().getDataBuffer();
        int[] pixels = pixelData.getData();
        
        int width = image.getWidth();
        int height = image.getHeight();
        
        replaceColorsInPixels(pixels, width, height, sourceColor, targetColor);
        
        return image;
    }
    
    protected void replaceColorsInPixels(int[] pixels, int width, int height, Color sourceColor, Color targetColor) { }
    
    /**
     * Maps a single pixel.
     * 
     * @param argb The pixel value to convert
     * @return The new pixel value
     */
    public abstract int mapPixel(int argb);
}
