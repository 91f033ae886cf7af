/*
 * Reserves a fixed width and height for an icon in Swing layouts while drawing nothing, so
 * components can keep their room without a visible image.
 */
package de.gardarix.cezanne;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * An icon that takes room and paints nothing.
 */
public class EmptyIcon implements Icon, Serializable {

	private static final long serialVersionUID = 1L;

	protected final int width;
	protected final int height;

	public EmptyIcon(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Empty on purpose: only the sizes reported below affect layout.
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}
}
