/*
 * A Swing border, marked as a UIResource, that paints through an ImagePainter and takes its size
 * either from fixed insets or from the painter's configuration. With no fixed insets,
 * getBorderInsets uses the config's margin insets, or its source insets when those are null, and
 * scales them with the scaling info of the context the theme returns for this border and
 * component. paintBorder passes painting to the painter with a context looked up with search
 * enabled. setPainter must therefore be called before painting, and also before insets are
 * requested when the fixed insets are null.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.painter.ImagePainter;
import de.gardarix.cezanne.painter.ImagePainterConfig;
import de.gardarix.cezanne.scaling.ScalingBorder;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

@CodeGroup("cezanne-core")
public class CezanneBorder2 
extends AbstractBorder
implements ScalingBorder, UIResource 
{

    private static final long serialVersionUID = 1L;

    protected CezanneTheme theme;

    /**
     * When non-null, these fixed insets take precedence over the painter's scaled insets.
     */
    protected Insets insets;
    
    protected ImagePainter painter;

    /**
     * Erzeuge einen CezanneBorder.
     * @param theme
     * @param insets
     */
    public CezanneBorder2(CezanneTheme theme, Insets insets) {
        super();
        this.theme = theme;
        this.insets = insets;
    }

    public void setPainter(ImagePainter painter) {
        this.painter = painter;
    }

    /**
     * @param component
     * @return Insets
     * @see javax.swing.border.Border#getBorderInsets(Component)
     */
    public Insets getBorderInsets(Component component) {
        // Fills a fresh zeroed Insets, so each caller gets its own instance.
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    /**
     * @param component
     * @param insets
     * @return Insets
     * @see javax.swing.border.AbstractBorder#getBorderInsets(Component, Insets)
     */
    public Insets getBorderInsets(Component component, Insets insets) {
        if (this.insets != null) {
            // The values are copied into the caller's object instead of returning the field, so
            // later changes to the returned object do not reach this border's insets.
            insets.top = this.insets.top;
            insets.left = this.insets.left;
            insets.bottom = this.insets.bottom;
            insets.right = this.insets.right;
            return insets;
        }
        ImagePainterConfig config = painter.getConfig();
        
        Insets sourceInsets = config.getMarginInsets();
        if (sourceInsets == null) {
            sourceInsets = config.getSourceInsets();
        }
        
        final Insets scaledInsets = getBorderContext(component, false).getScalingInfo().scaleInsets(
            sourceInsets); 
        
        insets.left = scaledInsets.left;
        insets.right = scaledInsets.right;
        insets.top = scaledInsets.top;
        insets.bottom = scaledInsets.bottom;

    return insets;           
    }

    /**
     * @param component
     * @param graphics
     * @param x
     * @param y
     * @param width
     * @param height
     * @see javax.swing.border.Border#paintBorder(Component, Graphics, int, int, int, int)
     */
    public void paintBorder(Component component, Graphics graphics, int x, int y,
            int width, int height) {
        painter.paint((getBorderContext(component, true)), graphics, x, y,
                width, height);
    }
    
    /**
     * @param component
     * @param search
     * @return CezanneContext
     */
    protected CezanneContext< ? > getBorderContext(final Component component,
                boolean search) {
        return theme.getCezanneImageBorderContext(this, component, search);
    }
}
