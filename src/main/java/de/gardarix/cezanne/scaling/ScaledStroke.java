package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

/**
 * A stroke decorator that shifts the stroked shape by half a pixel.
 */
@CodeGroup("cezanne-core")
public class ScaledStroke implements Stroke {

    /** The delegating stroke object that does the work. */
    protected Stroke delegate;

    /**
     * Create a new scaled stroke decorator.
     * 
     * @param delegate The stroke the delegate.
     */
    public ScaledStroke(Stroke delegate) {
        this.delegate = delegate;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.awt.Stroke#createStrokedShape(java.awt.Shape)
     */
    @Override
    public Shape createStrokedShape(Shape p) {
        Shape shape = this.delegate.createStrokedShape(p);
        if (shape instanceof Path2D) {
            Path2D path = (Path2D) shape;
            AffineTransform at = new AffineTransform();
            at.translate(0.5, 0.5);
            path.transform(at);
        }
        return shape;
    }

}
