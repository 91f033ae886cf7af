/*
 * Base for the debug delegates used by the color replacement composers. initialize stores the
 * image and both colors and reads the image size, which subclasses use to allocate their buffers.
 * KeyedBuffer pairs a name with an image that is written by a linear pixel index. attachComposer
 * and reset are empty hooks.
 */
package de.gardarix.cezanne.image.filter;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

@CodeGroup("cezanne-core")
public class ComposerBase{
    protected Image image;
    protected Color sourceColor;
    protected Color targetColor;

    protected int width;
    protected int height;

    public void attachComposer(DebuggableColorReplacementComposer<?> composer){
    }

    public void reset(){

    }
    
    public void initialize(Image img,Color src,Color dst){
        image=img;
        sourceColor=src;
        targetColor=dst;

        // Standard AWT getWidth and getHeight return -1 while the size is still unknown.
        width=image.getWidth(null);
        height=image.getHeight(null);
    }

    protected Image overlay;

    public void setOverlay(Image img){
        overlay=img;
    }

    public static class KeyedBuffer{
        protected String key;
        protected BufferedImage buffer;

        public KeyedBuffer(String key){
            this(key,null);
        }

        public KeyedBuffer(String key,BufferedImage buffer){
            this.key=key;
            this.buffer=buffer;
        }

        public void createBuffer(int width,int height,int type){
            buffer=new BufferedImage(width,height,type);
        }
    
        /**
         * The row-major index is split into x and y; with width 10, index 23 maps to x 3, y 2.
         * createBuffer must have run first.
         */
        public void setPixel(int pixelIndex,int px){
            int w=buffer.getWidth();
            int py=pixelIndex/w;
            int px2=pixelIndex-(py*w);
            buffer.setRGB(px2,py,px);
        }
    }    
}
