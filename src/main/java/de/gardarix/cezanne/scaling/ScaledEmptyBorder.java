package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A scaled wrapper for
 * {@link javax.swing.border.EmptyBorder EmptyBorder}.
 *
 */
@CodeGroup("cezanne-core")
public class ScaledEmptyBorder
extends EmptyBorder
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
     * The unscaled insets the scaled insets are computed from.
     */
    protected Insets scaledInsets;

    /**
     * Creates an empty border whose <code>top</code>, <code>left</code>,
     * <code>bottom</code>, and <code>right</code> fields are initialized
     * to the specified values.
     *
     * @param top the top inset of the border
     * @param left the left inset of the border
     * @param bottom the bottom inset of the border
     * @param right the right inset of the border
     */
    public ScaledEmptyBorder(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
        initScaleProvider();
    }
    
    /**
     * Creates a scaling border by deriving all properties from the specified
     * border's values.
     * 
     * @param border the border to wrap
     */
    public ScaledEmptyBorder(EmptyBorder border) {
        super(0, 0, 0, 0);
        setInnerBorder(border);
        Insets i = border.getBorderInsets();
        top = i.top;
        left = i.left;
        bottom = i.bottom;
        right = i.right;
        initScaleProvider();
    }
    
    /**
     * Initializes the scale provider and stores the unscaled insets.
     */
    protected void initScaleProvider() {
        scaleProvider = ScaleFactorProvider.create(this);
        scaledInsets = new Insets(top, left, bottom, right);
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
     * @see javax.swing.border.EmptyBorder#getBorderInsets(Component, Insets)
     */
    @Override
    public Insets getBorderInsets(Component component, Insets insets) {
        updateScale(component);
        return super.getBorderInsets(component, insets);
    }

    /**
     * Updates the scaled insets.
     * The scale provider is queried for a {@link ScaleFactor}
     * for the supplied <code>component</code>.
     * 
     * @param component the component for which the border is being painted
     */
    protected void updateScale(Component component) {
        ScaleFactor scale = scaleProvider.getScale(this, component);
        top = scale.scaleInt(scaledInsets.top);
        left = scale.scaleInt(scaledInsets.left);
        bottom = scale.scaleInt(scaledInsets.bottom);
        right = scale.scaleInt(scaledInsets.right);
    }
}
