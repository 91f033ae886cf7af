/*
 * Recolors pixels whose hue lies near a source color so they take on a target color, while keeping
 * each pixel's saturation, brightness and alpha relative to that source. setColors caches the
 * source as AHSB and the target as ARGB, and decides between two paths: replaceColorLit for a
 * saturated source and replaceColorDark for a source whose saturation is below 1/256. Both paths
 * copy the target and blend white, dark and hue-tinted overlay layers onto it with source-over
 * compositing. When a DebugLayers delegate exists, each intermediate layer is also written into a
 * per-layer image at the index last passed to setPixelIndex. The float array fields are shared
 * scratch buffers, so one instance maps a single pixel at a time.
 */
package de.gardarix.cezanne.image.filter;

import de.gardarix.cezanne.color.CezanneColorUtil;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

@CodeGroup("cezanne-core")
public class ColorReplacementFilter extends DebuggableColorReplacementComposer<ColorReplacementFilter.DebugLayers>{

    /**
     * Keeps one ARGB image per layer id, filled pixel by pixel through recordLayer; initialize
     * must run first, because it allocates the buffers at the image size.
     */
    protected static class DebugLayers extends ComposerBase{
        private static final int[] NAME_KEY={22,50,22,82,83};

        private static final String[] layerNames={decode(""),decode(""),decode(""),decode(""),decode("")};

        //XOR-decodes an obfuscated literal
        private static String decode(String s){
            char[] cs=s.toCharArray();
            for(int n=0;n<cs.length;n++){
                // The key repeats every five characters, and interning lets equal names share one
                // String instance.
                cs[n]^=NAME_KEY[n%5];
            }
            return new String(cs).intern();
        }

        protected KeyedBuffer baseLayer=new KeyedBuffer(layerNames[4]);
        protected KeyedBuffer hueLayer=new KeyedBuffer(layerNames[1]);
        protected KeyedBuffer chromaLayer=new KeyedBuffer(layerNames[2]);
        protected KeyedBuffer shadeLayer=new KeyedBuffer(layerNames[0]);
        protected KeyedBuffer highlightLayer=new KeyedBuffer(layerNames[3]);

        public DebugLayers(){
        }
    
        @Override
        public void initialize(Image img,Color src,Color dst){
            super.initialize(img,src,dst);
            // The width and height fields are set by super.initialize, so that call has to come
            // before these allocations.
            baseLayer.createBuffer(width,height,BufferedImage.TYPE_INT_ARGB);
            hueLayer.createBuffer(width,height,BufferedImage.TYPE_INT_ARGB);
            chromaLayer.createBuffer(width,height,BufferedImage.TYPE_INT_ARGB);
            shadeLayer.createBuffer(width,height,BufferedImage.TYPE_INT_ARGB);
            highlightLayer.createBuffer(width,height,BufferedImage.TYPE_INT_ARGB);
        }

        protected int pixelIndex;
    
        /**
         * The index is linear in row-major order, and recordLayer writes at it, so the caller sets
         * it before mapping each pixel.
         */
        public void setPixelIndex(int idx){
            pixelIndex=idx;
        }
    
        public void recordLayer(int layer,int px){
            KeyedBuffer dstbuffer=null;

            switch(layer){
                case LIT_BASE :
                    dstbuffer=baseLayer;
                    break;
                case LIT_HUE :
                    dstbuffer=hueLayer;
                    break;
                case LIT_CHROMA :
                    dstbuffer=chromaLayer;
                    break;
                        case DARK_SHADE:
                            dstbuffer=shadeLayer;
                            break;
                        case DARK_HIGHLIGHTS:
                            dstbuffer=highlightLayer;
                            break;
                        default :
            }

            // Layer ids outside the five known constants leave dstbuffer null and are ignored.
            if(dstbuffer==null){
                return;
            }
            dstbuffer.setPixel(pixelIndex,px);
        }
    }

    /**
     * These ids tell recordLayer which DebugLayers buffer to write; the dark path also records
     * under the LIT_ ids.
     */
    protected static final int LIT_BASE=1;
    protected static final int LIT_HUE=2;
    protected static final int LIT_CHROMA=3;

    protected static final int DARK_SHADE=4;
    protected static final int DARK_HIGHLIGHTS=5;

    /**
     * When this is true, mapPixel and replaceColors return their input unchanged; darkSource
     * chooses between the two mapping paths.
     */
    protected boolean passthrough;
    protected boolean darkSource;

    public ColorReplacementFilter(){
        super(DebugLayers.class);
    }

    protected float[] sourceAhsb;
    protected float[] targetArgb;
    /**
     * Overlay colors; index 0 is alpha, and it is rewritten before each blend, so only the channel
     * values stay fixed.
     */
    protected float[] whiteBuffer=CezanneColorUtil.set(1.0f,1.0f,1.0f,1.0f,null);
    protected float[] redBuffer=CezanneColorUtil.set(1.0f,0.0f,0.0f,0.0f,null);
    /**
     * Reusable scratch arrays, passed as destination buffers so that no new arrays are allocated
     * per pixel.
     */
    protected float[] argbScratch=CezanneColorUtil.intToARGB(0x00000000,null);
    protected float[] copyBuffer=CezanneColorUtil.intToARGB(0x00000000,null);
    protected float[] hsbBuffer=CezanneColorUtil.intToARGB(0x00000000,null);
    protected float[] workBuffer=CezanneColorUtil.intToARGB(0x00000000,null);
    
    @Override
    public void setColors(Color src,Color dst){
        passthrough=Util.equals(src,dst);

        if(!passthrough){
            sourceAhsb=CezanneColorUtil.colorToAHSB(src,sourceAhsb);
            targetArgb=CezanneColorUtil.colorToARGB(dst,targetArgb);
    
            // Index 2 of AHSB is saturation, so a source with almost no saturation uses
            // replaceColorDark.
            darkSource=sourceAhsb[2]<(1.0f/256.0f);
        }
    }

    @Override
    protected BufferedImage replaceColors(BufferedImage img,Color src,Color dst){
        // The colors are set here so that passthrough matches this call; equal colors return the
        // same image object.
        setColors(src,dst);

        if(passthrough){
            return img;
        }

        return super.replaceColors(img,src,dst);
    }
    
    @Override
    protected void replaceColorsInPixels(int[] px, int off,int len,Color src,Color dst){
        int mode=AbstractImageFilter.debugMode;
        if(passthrough){
            return;
        }

        for(int i=px.length-1;i>=0;i--){
            if(delegate!=null){
                // The index is set before mapPixel, so any layer recorded for this pixel lands at
                // position i.
                delegate.setPixelIndex(i);
            }
            px[i]=mapPixel(px[i]);
            if(mode!=0){
                break;
            }
        }
    }

    @Override
    public int mapPixel(int pixel){
        if(passthrough){
            return pixel;
        }

        return darkSource?replaceColorDark(pixel):replaceColorLit(pixel);
    }

    protected int replaceColorLit(final int pixel){
        float[] pixelAhsb=CezanneColorUtil.intToAHSB(pixel,argbScratch);

        // Pixels with saturation or brightness below 32/4096 are kept unchanged, for example a
        // near-black pixel.
        if((pixelAhsb[2]<(32.0f/4096.0f))
            || (pixelAhsb[3]<(32.0f/4096.0f))){
            return pixel;
        }

        float[] hueLayer=hsbBuffer;
        float[] hueResult=copyBuffer;
        // matchHue rejects pixels whose hue is more than 1/6 away from the source hue, and such
        // pixels stay as they are.
        if(!matchHue(pixelAhsb,hueLayer,hueResult)){
            return pixel;
        }

        // The layer alpha is 0.96 times the hue distance divided by 1/6, so a pixel within about
        // 0.0007 of the source hue skips the hue layer.
        boolean useHue=hueLayer[0]>(1.0f/256.0f);

        if(useHue && delegate!=null){
            delegate.recordLayer(LIT_BASE,CezanneColorUtil.argbToInt(hueLayer));
        }

        //correction factors for saturation and brightness after blending in the hue
        float saturationCorrection=1.0f;
        float brightnessCorrection=1.0f;

        if(useHue){
            float foundSaturation=hueResult[2];
            float foundBrightness=hueResult[3];

            // Rebuilds the pixel's saturation and brightness at the source hue, blends the hue
            // layer over it and measures the drift; for example, a found brightness of 0.6
            // measured as 0.5 after blending gives a correction of 1.2.
            float[] desiredSatBri=CezanneColorUtil.set(1.0f,sourceAhsb[1],foundSaturation,foundBrightness,workBuffer);
            float[] desiredSatBriARGB=CezanneColorUtil.ahsbToARGB(desiredSatBri,desiredSatBri);
            CezanneColorUtil.blendSourceOver(desiredSatBriARGB,hueLayer);

            float[] desiredSatBriHSB=CezanneColorUtil.argbToAHSB(desiredSatBriARGB,desiredSatBriARGB);

            saturationCorrection=foundSaturation/desiredSatBriHSB[2];
            brightnessCorrection=foundBrightness/desiredSatBriHSB[3];

            // A correction within 1/256 of 1 is snapped to exactly 1, which lets the final AHSB
            // round trip be skipped.
            if(Math.abs(saturationCorrection-1.0f)<(1.0f/256.0f)){
                saturationCorrection=1.0f;
            }

            if(Math.abs(brightnessCorrection-1.0f)<(1.0f/256.0f)){
                brightnessCorrection=1.0f;
            }
        }
        
        float[] replaced=CezanneColorUtil.copy(targetArgb,workBuffer);

        // These ratios compare the pixel with the source; below 1 the target is washed out or
        // darkened, and above 1 it is stretched or brightened.
        float saturationRatio=pixelAhsb[2]/sourceAhsb[2];
        float brightnessRatio=pixelAhsb[3]/sourceAhsb[3];

        if(saturationRatio<1.0f){
            // The white alpha a is chosen so that the blend lowers saturation by the ratio. For
            // example, source S=0.8 and B=0.5 with pixel S=0.4 give a ratio of 0.5,
            // a=0.4/1.2≈0.333, and a brightness divisor of (0.5+0.5*0.333)/0.5≈1.333, which
            // offsets the brightening caused by the white.
            float a=(sourceAhsb[2]-saturationRatio*sourceAhsb[2])/
                (saturationRatio*sourceAhsb[2]/sourceAhsb[3]-saturationRatio*sourceAhsb[2]+sourceAhsb[2]);
                
            brightnessRatio/=(sourceAhsb[3]+((1.0f-sourceAhsb[3])*a))/sourceAhsb[3];
            
            float[] overlay=whiteBuffer;
            overlay[0]=a;
            CezanneColorUtil.blendSourceOver(replaced,overlay);

            if(delegate!=null){
                delegate.recordLayer(LIT_HUE,CezanneColorUtil.argbToInt(overlay));
            }
        }

        if(brightnessRatio<1.0f){
            float[] overlay=redBuffer;
            // A darker pixel gets a dark overlay with alpha equal to one minus the ratio; a ratio
            // of 0.7 gives alpha 0.3.
            overlay[0]=CezanneColorUtil.clip(1.0f-brightnessRatio);
            CezanneColorUtil.blendSourceOver(replaced,overlay);

            if(delegate!=null){
                delegate.recordLayer(LIT_CHROMA,CezanneColorUtil.argbToInt(overlay));
            }
        }

        if(saturationRatio>1.0f){
            float min=CezanneColorUtil.min(replaced,false);
            float max=CezanneColorUtil.max(replaced,false);
            // Channels are spread away from the maximum, and the cap at 1/spread stops the minimum
            // at 0. For example, max 0.8, min 0.4 and ratio 1.5 give a factor of 1.5, so 0.4
            // becomes 0.2 while 0.8 stays.
            float spread=(max-min)/max;
            float factor=Math.min(1.0f/spread,saturationRatio);
    
            CezanneColorUtil.multiply(replaced,factor,false);
            CezanneColorUtil.add(replaced,(max*(1.0f-factor)),false);
        }
        if(brightnessRatio>1.0f){
            float max=CezanneColorUtil.max(replaced,false);
            // Brightening scales every channel, capped so that the largest channel reaches at most
            // 1.0.
            CezanneColorUtil.multiply(replaced,Math.min(1.0f/max,brightnessRatio),false);
        }
        
        if(useHue){
            // The output alpha is the hue layer's alpha composited over the target alpha, times
            // the pixel alpha. The blend itself runs on an opaque copy, so the hue layer changes
            // only the color.
            float alpha=((1.0f-hueResult[0])*replaced[0]+hueResult[0])*pixelAhsb[0];
            replaced[0]=1.0f;
            CezanneColorUtil.blendSourceOver(replaced,hueLayer);
            replaced[0]=alpha;

            if(AbstractImageFilter.debugMode!=0) replaced[0]*=pixelAhsb[0];
        }
        else{
            replaced[0]*=pixelAhsb[0];
        }

        // The drift corrections from the hue blend are applied last, on the finished color.
        if(useHue && ((saturationCorrection!=1.0f) || (brightnessCorrection!=1.0f))){
            float[] replacedAhsb=CezanneColorUtil.argbToAHSB(replaced,replaced);

            replacedAhsb[2]=CezanneColorUtil.clip(replacedAhsb[2]*saturationCorrection);
            replacedAhsb[3]=CezanneColorUtil.clip(replacedAhsb[3]*brightnessCorrection);

            replaced=CezanneColorUtil.ahsbToARGB(replacedAhsb,replacedAhsb);
        }

        return CezanneColorUtil.argbToInt(replaced);
    }

    protected boolean matchHue(float[] pixelAhsb,float[] hueLayer,float[] hueResult){

        // Hue is circular, so the offset is wrapped into the range -0.5 to 0.5; a pixel hue of
        // 0.95 against a source hue of 0.05 gives -0.1 instead of 0.9.
        float hueOffset=pixelAhsb[1]-sourceAhsb[1];

        if(hueOffset<-0.5f){
            hueOffset=1.0f+hueOffset;
        }
        if(hueOffset>0.5f){
            hueOffset=-1.0f+hueOffset;
        }

        float pixelHue=sourceAhsb[1]+hueOffset;

        //hue is in 0.0-1.0
        float maxHueDistance=1.0f/6.0f;
        if(Math.abs(hueOffset)>maxHueDistance){
            return false;
        }

        // The layer takes the hue at the edge of the accepted range on the pixel's side. Its alpha
        // rises linearly with distance to 0.96 at that edge; an offset of 1/12 gives 0.48.
        float edgeHue=sourceAhsb[1]+(Math.signum(hueOffset)*maxHueDistance);
        float layerAlpha=0.96f*(Math.abs(sourceAhsb[1]-pixelHue)/maxHueDistance);

        // hueResult receives the layer in AHSB and hueLayer its ARGB form, and replaceColorLit
        // reads both.
        CezanneColorUtil.ahsbToARGB(CezanneColorUtil.set(layerAlpha,edgeHue,pixelAhsb[2],pixelAhsb[3],hueResult),hueLayer);
            
        return true;
    }

    /**
     * Replacement used when the source color has (almost) no saturation.
     */
    protected int replaceColorDark(int pixel){
        int mode=AbstractImageFilter.debugMode;

        float[] pixelArgb=CezanneColorUtil.intToARGB(pixel,argbScratch);

        float[] base=CezanneColorUtil.copy(pixelArgb,copyBuffer);
        float[] hueLayer=null;

        float brightnessCorrection=1.0f;

        float[] pixelAhsb=CezanneColorUtil.intToAHSB(pixel,hsbBuffer);

        // A saturated pixel is treated as a gray base with a fully saturated hue layer on top,
        // whose alpha is saturation times brightness.
        if(pixelAhsb[2]>(1.0f/256.0f)){

            //layer alpha from saturation and brightness; hsbBuffer is reused, so keep the brightness
            float brightness=pixelAhsb[3];
            float[] layerAhsb=CezanneColorUtil.set(pixelAhsb[2]*brightness,pixelAhsb[1],1.0f,1.0f,hsbBuffer);
            hueLayer=CezanneColorUtil.ahsbToARGB(layerAhsb,layerAhsb);
            if(delegate!=null){
                delegate.recordLayer(LIT_HUE,CezanneColorUtil.argbToInt(hueLayer));
            }

            float inverseAlpha=1.0f-hueLayer[0];

            compensate:
            {
                //a fully opaque hue layer hides the base, which then keeps the pixel's channels
                for(int channel=1;channel<4&&inverseAlpha>0;channel++){
                    // Undoes the source-over blend, pixel = alpha*layer + (1-alpha)*base, to solve
                    // for base; alpha 0.5, layer 1.0 and pixel 0.7 give base 0.4.
                    base[channel]=(pixelArgb[channel]-(hueLayer[0]*hueLayer[channel]))/inverseAlpha;
                    if(mode!=0){
                        break compensate;
                    }
                }
        
                // The target is tinted at the base brightness with the hue layer, and
                // brightnessCorrection brings that result back to the pixel's own brightness.
                float[] targetAhsb=CezanneColorUtil.argbToAHSB(targetArgb,workBuffer);

                targetAhsb[3]=base[3];
                float[] tinted=CezanneColorUtil.ahsbToARGB(targetAhsb,targetAhsb);
                CezanneColorUtil.blendSourceOver(tinted,hueLayer);
                targetAhsb=CezanneColorUtil.argbToAHSB(tinted,tinted);

                brightnessCorrection=brightness/targetAhsb[3];

                if(Math.abs(brightnessCorrection-1.0f)<(1.0f/256.0f)){
                    brightnessCorrection=1.0f;
                }

                if(delegate!=null){
                    float[] chroma=CezanneColorUtil.copy(base,workBuffer);
                    CezanneColorUtil.blendSourceOver(chroma,hueLayer);
                    chroma[0]=pixelArgb[0];
                    delegate.recordLayer(LIT_CHROMA,CezanneColorUtil.argbToInt(chroma));
                }
            }
        }
        else{
            if(delegate!=null){
                delegate.recordLayer(LIT_CHROMA,CezanneColorUtil.argbToInt(base));
            }
        }

        if(delegate!=null){
            delegate.recordLayer(LIT_BASE,CezanneColorUtil.argbToInt(base));
        }

        float[] result=CezanneColorUtil.copy(targetArgb,workBuffer);

        //darken the target by how far the pixel falls below the source brightness
        float darkness=1.0f-CezanneColorUtil.clip(CezanneColorUtil.max(base,false)/sourceAhsb[3]);

        // Darkness only counts above 1/256; for example, a base maximum of 0.3 against a source
        // brightness of 0.6 gives darkness 0.5.
        boolean darkened=darkness>(1.0f/256.0f);
        if(darkened){
            float[] shade=redBuffer;
            shade[0]=darkness;
            CezanneColorUtil.blendSourceOver(result,shade);
            // The alpha is composited source-over, so darkness 0.5 over a target alpha of 0.4
            // gives 0.7.
            result[0]=darkness+((1.0f-darkness)*targetArgb[0]);
            if(delegate!=null){
                delegate.recordLayer(DARK_SHADE,CezanneColorUtil.argbToInt(shade));
                float[] sourceArgb=CezanneColorUtil.ahsbToARGB(sourceAhsb,null);
                float[] highlight=targetArgb.clone();
                CezanneColorUtil.blendSourceOver(highlight,shade);
                highlight[0]=pixelArgb[0];
                delegate.recordLayer(DARK_HIGHLIGHTS,CezanneColorUtil.argbToInt(highlight));
            }
        }
        if(!darkened || mode!=0){
            if(delegate!=null){
                delegate.recordLayer(DARK_HIGHLIGHTS,CezanneColorUtil.argbToInt(result));
            }
        }

        if(hueLayer!=null){
            // The pixel's own tint is blended back over the recolored result.
            CezanneColorUtil.blendSourceOver(result,hueLayer);
        }

        // The pixel's alpha scales the result, so transparent pixels stay transparent.
        result[0]*=pixelArgb[0];

        if(brightnessCorrection!=1.0f){
            float[] resultAhsb=CezanneColorUtil.argbToAHSB(result,result);
            resultAhsb[3]=CezanneColorUtil.clip(resultAhsb[3]*brightnessCorrection);
            result=CezanneColorUtil.ahsbToARGB(resultAhsb,resultAhsb);
        }

        pixel=CezanneColorUtil.argbToInt(result);

        if(CezanneProperty.counter!=0){
            mode++;
            AbstractImageFilter.debugMode=mode;
        }

        return pixel;
    }
}
