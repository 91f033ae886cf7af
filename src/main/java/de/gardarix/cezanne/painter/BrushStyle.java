package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.Brush;
import de.gardarix.util.integrated.CodeGroup;

/**
 * A style based on a brush.
 */
@CodeGroup("cezanne-core")
public class BrushStyle extends StyleBase {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** The brush of this style. */
    protected Brush brush;

    /** The effect of this style. */
    protected Painter2 effect;

    /**
     * Gets the brush of this style.
     * 
     * @return The brush of this style.
     */
    public Brush getBrush() {
        return this.brush;
    }

    /**
     * Sets the brush of this style.
     * 
     * @param brush The brush of this style.
     */
    public void setBrush(Brush brush) {
        this.brush = brush;
    }

    /**
     * Gets the effect of this style.
     * 
     * @return The effect of this style.
     */
    public Painter2 getEffect() {
        return this.effect;
    }

    /**
     * Sets the effect of this style.
     * 
     * @param effect The effect of this style.
     */
    public void setEffect(Painter2 effect) {
        this.effect = effect;
    }

    /**
     * {@inheritDoc}
     * 
     * @see de.gardarix.cezanne.painter.StyleBase#clone()
     */
    @Override
    public BrushStyle clone() {
        return (BrushStyle) super.clone();
    }
}
