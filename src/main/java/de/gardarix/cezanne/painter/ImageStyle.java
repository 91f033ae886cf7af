package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.GeometryTransform;
import de.gardarix.util.integrated.CodeGroup;

/**
 * A style based on an image.
 */
@CodeGroup("cezanne-core")
public class ImageStyle extends StyleBase {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** The image of this style. */
    protected GeometryTransform image;

    /** The effect of this style. */
    protected Painter2 effect;

    /**
     * Gets the image of this style.
     * 
     * @return The image of this style.
     */
    public GeometryTransform getImage() {
        return this.image;
    }

    /**
     * Sets the image of this style.
     * 
     * @param image The image of this style.
     */
    public void setImage(GeometryTransform image) {
        this.image = image;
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
    public ImageStyle clone() {
        return (ImageStyle) super.clone();
    }
}
