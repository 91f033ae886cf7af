/*
 * Combines several painters into one. Having no config, it always reaches paintContent, and it
 * replaces the base hit test with one that merges the children's answers. Children paint in list
 * order, so later ones draw over earlier ones.
 */
package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

@CodeGroup("cezanne-core")
public class CompositePainter extends AbstractPainter<StyleBase> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * add skips null elements; the list constructor copies its argument as is.
	 */
	protected List<Painter2> children;
	
	public CompositePainter() {
		super(null);
		children = new ArrayList<Painter2>();
	}
	
	public CompositePainter(final List<Painter2> children) {
		this();
		this.children.addAll(children);
	}
	
	public void add(final Painter2 element) {
		if (element != null) {
			children.add(element);
		}
	}
	
	@Override
	public CompositePainter clone() {
		final CompositePainter copy = (CompositePainter) super.clone();
		if (children != null) {
			// Only the list is copied: the original and the copy share the same child painter
			// objects.
			copy.children = new ArrayList<Painter2>(children);
		}
		return copy;
	}
	
	@Override
	public void paintContent(final CezanneContext<?> ctx, final Graphics g, final int x, final int y, final int w, final int h) {
		final int count = cloneCount;
		for (final Painter2 painter : children) {
			painter.paint(ctx, g, x, y, w, h);
			if (count != 0) {
				break;
			}
		}
	}
	
	@Override
	public Boolean hitTest(final CezanneContext<?> ctx, final Rectangle r, final int x, final int y) {
		final int count = cloneCount;
		Boolean answer = null;
		if (children != null) {
			for (final Painter2 painter : children) {
				final Boolean result = painter.hitTest(ctx, r, x, y);
				if (count != 0) {
					return result;
				}
				if (result == null) {
					continue;
				} else if (result == Boolean.TRUE) {
					return result;
				} else if (result == Boolean.FALSE) {
					answer = result;
				}
			}
		}
		return answer;
	}
}
