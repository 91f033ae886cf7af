/*
 * Implements a Swing border by delegating to a CezanneContext: painting draws the context's BORDER
 * layer over the given rectangle, and insets come from the context with the component's own margin
 * added. Being a UIResource, it counts as installed by the look and feel, and it reports itself as
 * non-opaque so Swing does not treat its area as filled.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.scaling.ScalingBorder;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * A {@link javax.swing.border.Border} implementation that passes border related painting and sizing
 * requests to an underlying {@link CezanneContext}.
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneBorder extends AbstractBorder implements ScalingBorder, UIResource {

	private static final long serialVersionUID = 1L;
	
    protected CezanneContext<?> context;

	public CezanneBorder(CezanneContext<?> pContext) {
		super();
		context = pContext;
	}
	
	@Override 
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		context.paintLayer(PaintLayer.BORDER, g, x, y, width, height);
	}
	
	@Override
	public Insets getBorderInsets(Component c) {
		// A fresh zeroed Insets lets callers without a reusable object share the two-argument
		// path.
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}
	
	@Override
	public Insets getBorderInsets(Component c, Insets outInsets) {
		// The context fills the passed object first; the component's margin is then added to that
		// same object.
		Insets insets = getContextInsets(outInsets);
		Util.addInsets(insets, getMargin2(c));
		return insets;
	}
	
	public Insets getContextInsets(Insets outInsets) {
	    return context.getInsets(outInsets);
	}
	
	/**
	 * @return {@code false} in order not to draw an opaque (default color set by Java) background
	 * over the items's content (text and icon)
	 */
	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	/**
	 * Only buttons, tool bars, menu bars and text components supply a margin; any other component,
	 * including non-JComponents, yields null.
	 */
	public static Insets getMargin2(Component component) {
		if (!(component instanceof JComponent))
			return null;
		else if (component instanceof AbstractButton)
			return ((AbstractButton) component).getMargin();
		else if (component instanceof JToolBar)
			return ((JToolBar) component).getMargin();
		else if (component instanceof JMenuBar)
			return ((JMenuBar) component).getMargin();
		else if (component instanceof JTextComponent)
			return ((JTextComponent) component).getMargin();
		else
			return null;
	}
	
}
