package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Rectangle;
import java.awt.Shape;
import java.io.Serializable;

/**
 * Makes the shape a painter is clipped to.
 */
@CodeGroup("cezanne-core")
public interface Brush extends Serializable {

	/**
	 * @return the shape of this brush in the given area
	 */
	Shape createShape(CezanneContext<?> ctx, Rectangle area);
}
