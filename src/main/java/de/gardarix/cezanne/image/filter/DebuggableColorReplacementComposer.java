package de.gardarix.cezanne.image.filter;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Debuggable variant of {@link ColorReplacementComposer}.
 * 
 * When debugging is enabled, {@link #compose(Image, Color, Color)} reports its input and
 * result to a debugging delegate of type {@link ComposerBase}.
 * 
 * @param <D> The delegate's type, which must derive from {@link ComposerBase}.
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public abstract class DebuggableColorReplacementComposer<D extends ComposerBase> extends ColorReplacementComposer {
    
    protected Class<D> type;
    protected D delegate;
    
    @PrivateAPI
    public DebuggableColorReplacementComposer(Class<D> type) {
        this.type = type;
    }
    
    /**
     * Enables or disables debugging.
     * 
     * @param enable Determines the state to set
     */
    @PrivateAPI
    public void setDebugging(boolean enable) {
        if (enable) {
            try {
                delegate = type.newInstance();
                delegate.attachComposer(this);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                
                if (AbstractImageFilter.debugMode == 0) {
                    return;
                }
            }
        }
        if (delegate != null) {
            delegate.reset();
        }
    }
    
    @Override
    public BufferedImage compose(Image image, Color sourceColor, Color targetColor) {
        if (delegate != null) {
            delegate.initialize(image, sourceColor, targetColor);
        }
        BufferedImage result = super.compose(image, sourceColor, targetColor);
        if (delegate != null) {
            delegate.setOverlay(result);
        }
        
        return result;
    }
}
