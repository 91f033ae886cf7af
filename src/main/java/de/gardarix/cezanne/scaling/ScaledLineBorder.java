package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * A scaled wrapper for
 * {@link javax.swing.border.LineBorder LineBorder}.
 *
 */
@CodeGroup("cezanne-core")
public class ScaledLineBorder
extends LineBorder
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
     * The line thickness value to be scaled.
     */
    protected int baseThickness;

    /**
     * Creates a line border with the specified color and thickness value.
     * The thickness value must be in pixel units.
     *
     * @param color     the color of the border
     * @param thickness the width of the border in pixel units
     * @param roundedCorners whether or not border corners should be round
     */
    public ScaledLineBorder(Color color, int thickness, boolean roundedCorners) {
        super(color, thickness, roundedCorners);
        initScaleProvider();
    }

    /**
     * Creates a scaling border by deriving all properties from the specified
     * border's values.
     * 
     * @param border the border to wrap
     */
    public ScaledLineBorder(LineBorder border) {
        super(border.getLineColor(), border.getThickness(), border.getRoundedCorners());
        setInnerBorder(border);
        initScaleProvider();      
    }

    /**
     * Initializes the scale provider and stores the unscaled thickness.
     */
    protected void initScaleProvider() {
        scaleProvider = ScaleFactorProvider.create(this);
        baseThickness = thickness;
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
     * Reinitialises the specified <code>insets</code> object
     * with the insets values for this border.
     * The scale provider is queried for a {@link ScaleFactor}
     * for the supplied <code>component</code>.
     *
     * @param component the component for which the border is being painted
     *
     * @return the reinitialized <code>insets</code> parameter
     *
     * @see javax.swing.border.LineBorder#getBorderInsets(Component, Insets)
     */
    @Override
    public Insets getBorderInsets(Component component, Insets insets) {
        updateScale(component);
        return super.getBorderInsets(component, insets);
    }

    /**
     * Paints the border for the specified component
     * with the specified position and size.
     *
     * @param component the component for which this border is being painted
     * @param graphics the paint graphics
     * @param x the x position of the painted border
     * @param y the y position of the painted border
     * @param width the width of the painted border
     * @param height the height of the painted border
     */
    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
        updateScale(component);
        super.paintBorder(component, graphics, x, y, width, height);
    }

    /**
     * Scales this border.
     * The scale provider is queried for a {@link ScaleFactor}
     * for the supplied <code>component</code>.
     * 
     * @param component the component for which the border is being painted
     */
    protected void updateScale(Component component) {
        thickness = scaleProvider.getScale(this, component).scaleInt(baseThickness);
    }
}
