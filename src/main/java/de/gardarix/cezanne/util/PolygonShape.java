/*
 * Fills a polygon given in grid coordinates with the foreground colour, scaling the grid to the
 * component's size, under the alpha that the translucent base class sets.
 */
package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

/**
 * A translucent popup content that fills a polygon drawn on a grid of the given size,
 * scaled into the component (stretched to fill it, or kept square and centred).
 */
@CodeGroup("cezanne-util")
public class PolygonShape extends TranslucentComponent {

    private static final long serialVersionUID = 1L;

    protected Polygon polygon;

    protected int gridWidth;

    protected int gridHeight;

    protected boolean stretch;


    public PolygonShape(Polygon polygon, int gridWidth, int gridHeight, boolean stretch, float alpha) {
        super(alpha);
        this.polygon = polygon;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.stretch = stretch;
    }


    @Override
    protected void paintTranslucent(Graphics2D g) {
        double scaleX = (double) getWidth() / gridWidth;
        double scaleY = (double) getHeight() / gridHeight;
        AffineTransform transform = new AffineTransform();
        // Without stretch, the smaller factor keeps the aspect ratio and the translation centres
        // the leftover space; e.g. a 200x100 component and 10x10 grid give scale 10 and offset
        // (50, 0).
        if (!stretch) {
            double scale = Math.min(scaleX, scaleY);
            transform.translate((getWidth() - scale * gridWidth) / 2, (getHeight() - scale * gridHeight) / 2);
            scaleX = scaleY = scale;
        }
        // Added after the translate, the scale acts on points first, so the offset stays in
        // component pixels.
        transform.scale(scaleX, scaleY);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(getForeground());
        g.fill(transform.createTransformedShape(polygon));
    }

}
