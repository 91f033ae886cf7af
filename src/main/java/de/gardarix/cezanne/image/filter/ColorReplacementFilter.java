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

    protected static class DebugLayers extends ComposerBase{
        private static final int[] NAME_KEY={22,50,22,82,83};

        private static final String[] layerNames={decode(""),decode(""),decode(""),decode(""),decode("")};

        //XOR-decodes an obfuscated literal
        private static String decode(String s){
            char[] cs=s.toCharArray();
            for(int n=0;n<cs.length;n++){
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
            baseLayer.createBuffer(width,height,BufferedImage.TYPE_INT_ARGB);
            hueLayer.createBuffer(width,height,BufferedImage.TYPE_INT_ARGB);
            chromaLayer.createBuffer(width,height,BufferedImage.TYPE_INT_ARGB);
            shadeLayer.createBuffer(width,height,BufferedImage.TYPE_INT_ARGB);
            highlightLayer.createBuffer(width,height,BufferedImage.TYPE_INT_ARGB);
        }

        protected int pixelIndex;
    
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

            if(dstbuffer==null){
                return;
            }
            dstbuffer.setPixel(pixelIndex,px);
        }
    }

    protected static final int LIT_BASE=1;
    protected static final int LIT_HUE=2;
    protected static final int LIT_CHROMA=3;

    protected static final int DARK_SHADE=4;
    protected static final int DARK_HIGHLIGHTS=5;

    protected boolean passthrough;
    protected boolean darkSource;

    public ColorReplacementFilter(){
        super(DebugLayers.class);
    }

    protected float[] sourceAhsb;
    protected float[] targetArgb;
    protected float[] whiteBuffer=CezanneColorUtil.set(1.0f,1.0f,1.0f,1.0f,null);
    protected float[] redBuffer=CezanneColorUtil.set(1.0f,0.0f,0.0f,0.0f,null);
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
    
            darkSource=sourceAhsb[2]<(1.0f/256.0f);
        }
    }

    @Override
    protected BufferedImage replaceColors(BufferedImage img,Color src,Color dst){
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
                delegate.setPixelIndex(i);
            }
            px[i]=mapPixel(px[i]);
            if(mode!=0){
                break;
            }
        }
    }

    @Override
    public int mapPixel(int pxin){
        if(passthrough){
            return pxin;
        }

        return darkSource?replaceColorDark(pxin):replaceColorLit(pxin);
    }

    protected int replaceColorLit(final int pxin){
        float[] pxinahsb=CezanneColorUtil.intToAHSB(pxin,argbScratch);

        if((pxinahsb[2]<(32.0f/4096.0f))
            || (pxinahsb[3]<(32.0f/4096.0f))){
            return pxin;
        }

        float[] findhue=hsbBuffer;
        float[] hueResult=copyBuffer;
        if(!matchHue(pxinahsb,findhue,hueResult)){
            return pxin;
        }

        boolean usehue=findhue[0]>(1.0f/256.0f);

        if(usehue && delegate!=null){
            delegate.recordLayer(LIT_BASE,CezanneColorUtil.argbToInt(findhue));
        }

        //correction factors for saturation and brightness after blending in the hue
        float cfs=1.0f;
        float cfb=1.0f;

        if(usehue){
            float fndSaturation=hueResult[2];
            float fndBrightness=hueResult[3];

            float[] desiredSatBri=CezanneColorUtil.set(1.0f,sourceAhsb[1],fndSaturation,fndBrightness,workBuffer);
            float[] desiredSatBriARGB=CezanneColorUtil.ahsbToARGB(desiredSatBri,desiredSatBri);
            CezanneColorUtil.blendSourceOver(desiredSatBriARGB,findhue);

            float[] desiredSatBriHSB=CezanneColorUtil.argbToAHSB(desiredSatBriARGB,desiredSatBriARGB);

            cfs=fndSaturation/desiredSatBriHSB[2];
            cfb=fndBrightness/desiredSatBriHSB[3];

            if(Math.abs(cfs-1.0f)<(1.0f/256.0f)){
                cfs=1.0f;
            }

            if(Math.abs(cfb-1.0f)<(1.0f/256.0f)){
                cfb=1.0f;
            }
        }
        
        float[] rarcp=CezanneColorUtil.copy(targetArgb,workBuffer);

        float rs=pxinahsb[2]/sourceAhsb[2];
        float rb=pxinahsb[3]/sourceAhsb[3];

        if(rs<1.0f){
            float a=(sourceAhsb[2]-rs*sourceAhsb[2])/
                (rs*sourceAhsb[2]/sourceAhsb[3]-rs*sourceAhsb[2]+sourceAhsb[2]);
                
            rb/=(sourceAhsb[3]+((1.0f-sourceAhsb[3])*a))/sourceAhsb[3];
            
            float[] frw=whiteBuffer;
            frw[0]=a;
            CezanneColorUtil.blendSourceOver(rarcp,frw);

            if(delegate!=null){
                delegate.recordLayer(LIT_HUE,CezanneColorUtil.argbToInt(frw));
            }
        }

        if(rb<1.0f){
            float[] frw=redBuffer;
            frw[0]=CezanneColorUtil.clip(1.0f-rb);
            CezanneColorUtil.blendSourceOver(rarcp,frw);

            if(delegate!=null){
                delegate.recordLayer(LIT_CHROMA,CezanneColorUtil.argbToInt(frw));
            }
        }

        if(rs>1.0f){
            float mi=CezanneColorUtil.min(rarcp,false);
            float ma=CezanneColorUtil.max(rarcp,false);
            float db=(ma-mi)/ma;
            float mf=Math.min(1.0f/db,rs);
    
            CezanneColorUtil.multiply(rarcp,mf,false);
            CezanneColorUtil.add(rarcp,(ma*(1.0f-mf)),false);
        }
        if(rb>1.0f){
            float ma=CezanneColorUtil.max(rarcp,false);
            CezanneColorUtil.multiply(rarcp,Math.min(1.0f/ma,rb),false);
        }
        
        if(usehue){
            float alpha=((1.0f-hueResult[0])*rarcp[0]+hueResult[0])*pxinahsb[0];
            rarcp[0]=1.0f;
            CezanneColorUtil.blendSourceOver(rarcp,findhue);
            rarcp[0]=alpha;

            if(AbstractImageFilter.debugMode!=0) rarcp[0]*=pxinahsb[0];
        }
        else{
            rarcp[0]*=pxinahsb[0];
        }

        if(usehue && ((cfs!=1.0f) || (cfb!=1.0f))){
            float[] rarcpahsb=CezanneColorUtil.argbToAHSB(rarcp,rarcp);

            rarcpahsb[2]=CezanneColorUtil.clip(rarcpahsb[2]*cfs);
            rarcpahsb[3]=CezanneColorUtil.clip(rarcpahsb[3]*cfb);

            rarcp=CezanneColorUtil.ahsbToARGB(rarcpahsb,rarcpahsb);
        }

        return CezanneColorUtil.argbToInt(rarcp);
    }

    protected boolean matchHue(float[] pxinahsb,float[] findhue,float[] hueResult){

        float foff=pxinahsb[1]-sourceAhsb[1];

        if(foff<-0.5f){
            foff=1.0f+foff;
        }
        if(foff>0.5f){
            foff=-1.0f+foff;
        }

        float fho=sourceAhsb[1]+foff;

        //hue is in 0.0-1.0
        float maxfhd=1.0f/6.0f;
        if(Math.abs(foff)>maxfhd){
            return false;
        }

        float fhu=sourceAhsb[1]+(Math.signum(foff)*maxfhd);
        float fdm=0.96f*(Math.abs(sourceAhsb[1]-fho)/maxfhd);

        CezanneColorUtil.ahsbToARGB(CezanneColorUtil.set(fdm,fhu,pxinahsb[2],pxinahsb[3],hueResult),findhue);
            
        return true;
    }

    /**
     * Replacement used when the source color has (almost) no saturation.
     */
    protected int replaceColorDark(int pxin){
        int mode=AbstractImageFilter.debugMode;

        float[] transp=CezanneColorUtil.intToARGB(pxin,argbScratch);

        float[] tup=CezanneColorUtil.copy(transp,copyBuffer);
        float[] frd=null;

        float cf=1.0f;

        float[] pxinahsb=CezanneColorUtil.intToAHSB(pxin,hsbBuffer);

        if(pxinahsb[2]>(1.0f/256.0f)){

            //layer alpha from saturation and brightness; hsbBuffer is reused, so keep the brightness
            float bri=pxinahsb[3];
            float[] vhsb=CezanneColorUtil.set(pxinahsb[2]*bri,pxinahsb[1],1.0f,1.0f,hsbBuffer);
            frd=CezanneColorUtil.ahsbToARGB(vhsb,vhsb);
            if(delegate!=null){
                delegate.recordLayer(LIT_HUE,CezanneColorUtil.argbToInt(frd));
            }

            float oaf=1.0f-frd[0];

            compensate:
            {
                for(int rci=1;rci<4;rci++){
                    tup[rci]=(transp[rci]-(frd[0]*frd[rci]))/oaf;
                    if(mode!=0){
                        break compensate;
                    }
                }
        
                float[] frp=CezanneColorUtil.argbToAHSB(targetArgb,workBuffer);

                frp[3]=tup[3];
                float[] rgb=CezanneColorUtil.ahsbToARGB(frp,frp);
                CezanneColorUtil.blendSourceOver(rgb,frd);
                frp=CezanneColorUtil.argbToAHSB(rgb,rgb);

                cf=bri/frp[3];

                if(Math.abs(cf-1.0f)<(1.0f/256.0f)){
                    cf=1.0f;
                }

                if(delegate!=null){
                    float[] bf=CezanneColorUtil.copy(tup,workBuffer);
                    CezanneColorUtil.blendSourceOver(bf,frd);
                    bf[0]=transp[0];
                    delegate.recordLayer(LIT_CHROMA,CezanneColorUtil.argbToInt(bf));
                }
            }
        }
        else{
            if(delegate!=null){
                delegate.recordLayer(LIT_CHROMA,CezanneColorUtil.argbToInt(tup));
            }
        }

        if(delegate!=null){
            delegate.recordLayer(LIT_BASE,CezanneColorUtil.argbToInt(tup));
        }

        float[] mfmo=CezanneColorUtil.copy(targetArgb,workBuffer);

        //darken the target by how far the pixel falls below the source brightness
        float rff=1.0f-CezanneColorUtil.clip(CezanneColorUtil.max(tup,false)/sourceAhsb[3]);

        boolean darkened=rff>(1.0f/256.0f);
        if(darkened){
            float[] frw=redBuffer;
            frw[0]=rff;
            CezanneColorUtil.blendSourceOver(mfmo,frw);
            mfmo[0]=rff+((1.0f-rff)*targetArgb[0]);
            if(delegate!=null){
                delegate.recordLayer(DARK_SHADE,CezanneColorUtil.argbToInt(frw));
                float[] srch=CezanneColorUtil.ahsbToARGB(sourceAhsb,null);
                float[] cmp=targetArgb.clone();
                CezanneColorUtil.blendSourceOver(cmp,frw);
                cmp[0]=transp[0];
                delegate.recordLayer(DARK_HIGHLIGHTS,CezanneColorUtil.argbToInt(cmp));
            }
        }
        if(!darkened || mode!=0){
            if(delegate!=null){
                delegate.recordLayer(DARK_HIGHLIGHTS,CezanneColorUtil.argbToInt(mfmo));
            }
        }

        if(frd!=null){
            CezanneColorUtil.blendSourceOver(mfmo,frd);
        }

        mfmo[0]*=transp[0];

        if(cf!=1.0f){
            float[] frpio=CezanneColorUtil.argbToAHSB(mfmo,mfmo);
            frpio[3]=CezanneColorUtil.clip(frpio[3]*cf);
            mfmo=CezanneColorUtil.ahsbToARGB(frpio,frpio);
        }

        pxin=CezanneColorUtil.argbToInt(mfmo);

        if(CezanneProperty.counter!=0){
            mode++;
            AbstractImageFilter.debugMode=mode;
        }

        return pxin;
    }
}
