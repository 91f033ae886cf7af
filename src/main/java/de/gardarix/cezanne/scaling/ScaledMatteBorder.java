package de.gardarix.cezanne.scaling;

import de.gardarix.cezanne.ScalableUiResource;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * A scaled wrapper for
 * {@link javax.swing.border.MatteBorder MatteBorder}.
 *
 */
@CodeGroup("cezanne-core")
public class ScaledMatteBorder
extends MatteBorder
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
    protected Insets baseInsets;

    /**
     * Creates a matte-look border with the specified insets and color.
     *
     * @param top the top inset of the border
     * @param left the left inset of the border
     * @param bottom the bottom inset of the border
     * @param right the right inset of the border
     * @param matteColor the color to fill the matte
     */
    public ScaledMatteBorder(int top, int left, int bottom, int right, Color matteColor) {
        super(top, left, bottom, right, matteColor);
        initScaleProvider();
    }

    /**
     * Creates a matte border with the specified insets and icon, which, for the
     * purpose of painting the matte, is assumed to be filled with contiguous
     * instances of the specified icon.
     *
     * @param top the top inset of the border
     * @param left the left inset of the border
     * @param bottom the bottom inset of the border
     * @param right the right inset of the border
     * @param tileIcon the icon used for painting the matte
     */
    public ScaledMatteBorder(int top, int left, int bottom, int right, Icon tileIcon) {
        super(top, left, bottom, right, tileIcon);
        initScaleProvider();
    }

    /**
     * Creates a scaling border by deriving all properties from the specified
     * border's values.
     * 
     * @param border the border to wrap
     */
    public ScaledMatteBorder(MatteBorder border) {
        super(-1, -1, -1, -1, (Color)null);
        setInnerBorder(border);
        Insets i = border.getBorderInsets();
        top = i.top;
        left = i.left;
        bottom = i.bottom;
        right = i.right;
        color = border.getMatteColor();
        tileIcon = border.getTileIcon();
        initScaleProvider();      
    }

    /**
     * Initializes the scale provider and stores the unscaled insets.
     */
    protected void initScaleProvider() {
        scaleProvider = ScaleFactorProvider.create(this);
        baseInsets = new Insets(top, left, bottom, right);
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
     * @see javax.swing.border.MatteBorder#getBorderInsets(Component, Insets)
     */
    @Override
    public Insets getBorderInsets(Component component, Insets insets) {
        updateScale(component);
        return super.getBorderInsets(component, insets);
    }

    /**
     * Scales this border. Negative insets are kept unscaled.
     * The scale provider is queried for a {@link ScaleFactor}
     * for the supplied <code>component</code>.
     * 
     * @param component the component for which the border is being painted
     */
    protected void updateScale(Component component) {
        ScaleFactor scale = scaleProvider.getScale(this, component);
        top = baseInsets.top < 0 ? baseInsets.top : scale.scaleInt(baseInsets.top);
        left = baseInsets.left < 0 ? baseInsets.left : scale.scaleInt(baseInsets.left);
        bottom = baseInsets.bottom < 0 ? baseInsets.bottom : scale.scaleInt(baseInsets.bottom);
        right = baseInsets.right < 0 ? baseInsets.right : scale.scaleInt(baseInsets.right);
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
        Icon icon = null;
        if (tileIcon != null && !(tileIcon instanceof ScalableUiResource)) {
            ScaleFactor scale = scaleProvider.getScale(this, component);
            // temporarily wrap the tile icon so it is painted scaled
            if (scale.isScaled()) {
                icon = tileIcon;
                tileIcon = new ScaledIcon(tileIcon, scale);
            }
        }
        try {
            super.paintBorder(component, graphics, x, y, width, height);
        } finally {
            if (icon != null) tileIcon = icon;
        }
    }

    /**
     * A wrapper {@code Icon} that performs scale translation of a
     * delegate icon.
     */
    protected static class ScaledIcon
    implements Icon {
        protected Icon delegate;
        protected boolean scaled;
        protected int scaledWidth, scaledHeight;
        protected double scaleX, scaleY;
        protected Graphics2D scaledGraphics;

        public ScaledIcon(Icon delegate, ScaleFactor scale) {
            super();
            this.delegate = delegate;
            scaled = delegate instanceof ImageIcon;
            int width = delegate.getIconWidth();
            int height = delegate.getIconHeight();
            if (width <= 0 || height <= 0) {
                this.delegate = null;
                this.scaledWidth = width;
                this.scaledHeight = height;
                return;
            }
            scaledWidth = scale.scaleInt(width);
            scaledHeight = scale.scaleInt(height);
            scaleX = ((double)scaledWidth)/width;
            scaleY = ((double)scaledHeight)/height;
        }

        @Override
        public int getIconWidth() {
            return scaledWidth;
        }

        @Override
        public int getIconHeight() {
            return scaledHeight;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (delegate == null) return;
            if (scaledGraphics != g && g instanceof Graphics2D) {
                scaledGraphics = (Graphics2D)g;
                scaledGraphics.scale(scaleX, scaleY);
                scaledGraphics.setStroke(new ScaledStroke(scaledGraphics.getStroke()));
                scaledGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                scaledGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            }
            double tx = 0, ty = 0;
            if (scaledGraphics != null) {
                tx = x/scaleX; ty = y/scaleY; scaledGraphics.translate(tx, ty);
            }
            try {
                delegate.paintIcon(c, g, 0, 0);
            } finally {
                if (scaledGraphics != null && (tx != 0 || ty != 0)) {
                    scaledGraphics.translate(-tx, -ty);
                }
            }
        }
    }
}
