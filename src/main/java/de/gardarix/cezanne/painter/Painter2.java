/*
 * Contract for painters: paint draws into a box on a Graphics, and hitTest answers TRUE, FALSE or
 * null for a point. self supplies the painter to use when AbstractPainter.transform replaces one
 * painter with another.
 */
package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.util.Transformer;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

@CodeGroup("cezanne-core")
public interface Painter2 extends Serializable, Cloneable, Transformer<Painter2> {
	Painter2 self();
	/**
	 * In the shown implementations null means no opinion, and CompositePainter skips such answers.
	 */
	Boolean hitTest(CezanneContext<?> ctx, Rectangle r, int x, int y);
	void paint(CezanneContext<?> ctx, Graphics g, int x, int y, int w, int h);
}
