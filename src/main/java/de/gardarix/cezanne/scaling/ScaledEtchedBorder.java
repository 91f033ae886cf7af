package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * A scaled wrapper for
 * {@link javax.swing.border.EtchedBorder EtchedBorder}.
 *
 */
@CodeGroup("cezanne-core")
public class ScaledEtchedBorder
extends EtchedBorder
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
     * Creates an etched border with the specified  etch-type,
     * whose highlight and shadow colors will be derived
     * from the background color of the component argument
     * passed into the paintBorder method.
     *
     * @param etchType should be either EtchedBorder.RAISED or EtchedBorder.LOWERED
     */
    public ScaledEtchedBorder(int etchType) {
        super(etchType);
        initScaleProvider();
    }

    /**
     * Creates a lowered etched border whose highlight and shadow colors
     * will be initialized to the specified colors.
     * @param highlight the highlight color of the border
     * @param shadow the shadow color of the border
     */
    public ScaledEtchedBorder(Color highlight, Color shadow) {
        super(highlight, shadow);
        initScaleProvider();
    }

    /**
     * Creates a scaling border by deriving all properties from the specified
     * border's values.
     * 
     * @param border the border to wrap
     */
    public ScaledEtchedBorder(EtchedBorder border) {
        super(border.getEtchType(), border.getHighlightColor(), border.getShadowColor());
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
     * Returns a etch style that uses the data of this etch border.
     * The returned style can be scaled and therefore be used to scale
     * its drawings.
     *
     * @return a etch style that uses data found in this etch border.
     */
    protected BevelStyle getEtchStyle() {
        return etchType == EtchedBorder.RAISED ?
            BevelStyle.RAISED_ETCHED :
            BevelStyle.LOWERED_ETCHED;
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
     * @see javax.swing.border.EtchedBorder#getBorderInsets(Component, Insets)
     */
    @Override
    public Insets getBorderInsets(Component component, Insets insets) {
        return getEtchStyle().getInsets(scaleProvider.getScale(this, component), insets);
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
        getEtchStyle().paint(
            graphics,
            x,
            y,
            width,
            height,
            scaleProvider.getScale(this, component),
            getHighlightColor(component),
            null,
            getShadowColor(component),
            null);
    }
}
