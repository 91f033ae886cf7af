/*
 * Draws nothing. Built with a null config, it reports null (no opinion) from hitTest and always
 * reaches its empty paintContent.
 */
package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;

@CodeGroup("cezanne-core")
public class NullPainter extends AbstractPainter<StyleBase> {
	private static final long serialVersionUID = 1L;
	
	/* Paints nothing. */
	@Override
	protected void paintContent(final CezanneContext<?> ctx, final Graphics g, final int x, final int y, final int w, final int h) {
	}
	
	/**
	 * A single shared instance for places needing a painter that does nothing.
	 */
	public static final Painter2 EMPTY = new NullPainter();
}
