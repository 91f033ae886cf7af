package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

/**
 * A scaled wrapper for
 * {@link javax.swing.border.SoftBevelBorder SoftBevelBorder}.
 *
 */
@CodeGroup("cezanne-core")
public class ScaledSoftBevelBorder
extends SoftBevelBorder
implements ScalableBorder {
    private static final long serialVersionUID = 1L;

    /**
     * The border this border was derived from.
     */
    protected Border innerBorder;

    /**
     * Provides scale factors.
     */
    protected ScaleFactorProvider scaleProvider;

    /**
     * Creates a soft bevel border of the specified type, whose colors will
     * be derived from the background color of the component passed into
     * the paintBorder method.
     *
     * @param bevelType the type of bevel for the border
     */
    public ScaledSoftBevelBorder(int bevelType) {
        super(bevelType);
        initScaleProvider();
    }

    /**
     * Creates a soft bevel border of the specified type with the specified
     * highlight and shadow colors.
     *
     * @param bevelType the type of bevel for the border
     * @param highlight the color to use for the bevel highlight
     * @param shadow    the color to use for the bevel shadow
     */
    public ScaledSoftBevelBorder(int bevelType, Color highlight, Color shadow) {
        super(bevelType, highlight, shadow);
        initScaleProvider();
    }

    /**
     * Creates a soft bevel border of the specified type with the specified
     * highlight-outer, highlight-inner, shadow-outer, and
     * shadow-inner colors.
     *
     * @param bevelType the type of bevel for the border
     * @param highlightOuter the color to use for the bevel outer highlight
     * @param highlightInner the color to use for the bevel inner highlight
     * @param shadowOuter    the color to use for the bevel outer shadow
     * @param shadowInner    the color to use for the bevel inner shadow
     */
    public ScaledSoftBevelBorder(int bevelType, Color highlightOuter, Color highlightInner, Color shadowOuter, Color shadowInner) {
        super(bevelType, highlightOuter, highlightInner, shadowOuter, shadowInner);
        initScaleProvider();
    }

    /**
     * Creates a scaling border by deriving all properties from the specified
     * border's values.
     * 
     * @param border the border to wrap
     */
    public ScaledSoftBevelBorder(SoftBevelBorder border) {
        super(
            border.getBevelType(),
            border.getHighlightOuterColor(),
            border.getHighlightInnerColor(),
            border.getShadowOuterColor(),
            border.getShadowInnerColor());
        setInnerBorder(border);
        initScaleProvider();      
    }

    /**
     * Initializes the scale provider.
     */
    protected void initScaleProvider() {
        scaleProvider = ScaleFactorProvider.create(this);
    }

    /**
     * Returns the border this border was derived from.
     *
     * @return the wrapped border, may be {@code null}
     */
    @Override
    public Border getBorder() {
        return innerBorder;
    }

    /**
     * Sets the border this border was derived from.
     *
     * @param innerBorder the wrapped border
     */
    public void setInnerBorder(Border innerBorder) {
        this.innerBorder = innerBorder;
    }

    /**
     * Returns a soft bevel style that uses the data of this soft bevel border.
     * The returned style can be scaled and therefore be used to scale
     * its drawings.
     *
     * @return a soft bevel style that uses data found in this soft bevel border.
     */
    protected BevelStyle getSoftBevelStyle() {
        return bevelType == BevelBorder.RAISED ?
            BevelStyle.RAISED_SOFT_BEVEL :
            BevelStyle.LOWERED_SOFT_BEVEL;
    }


    /**
     * Reinitialises the specified <code>insets</code> object
     * with the insets values for this border.
     * The scale provider is queried for a {@link ScaleFactor}
     * for the supplied <code>component</code>.
     *
     * @param component the component for which the border is being painted
     *
     * @return the reinitialized <code>insets</code> parameter
     *
     * @see javax.swing.border.SoftBevelBorder#getBorderInsets(Component, Insets)
     */
    @Override
    public Insets getBorderInsets(Component component, Insets insets) {
        return getSoftBevelStyle().getInsets(scaleProvider.getScale(this, component), insets);
    }

    /**
     * Paints a border around the rectangle given by the parameters passed
     * into this method. This method also uses the component's
     * {@code getBackground()} method if the border's highlight/shadow value is
     * not set.
     *
     * @param component the component for which this border is being painted
     * @param graphics the paint graphics
     */
    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
        getSoftBevelStyle().paint(
            graphics,
            x,
            y,
            width,
            height,
            scaleProvider.getScale(this, component),
            getHighlightInnerColor(component),
            getHighlightOuterColor(component),
            getShadowInnerColor(component),
            getShadowOuterColor(component));
    }
}
