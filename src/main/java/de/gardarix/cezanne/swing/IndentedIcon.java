package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon indented by the depth of a directory in a path, at the leading side.
 */
@CodeGroup("cezanne-core")
public class IndentedIcon implements Icon {

	/** The indent of one level. */
	protected static final int INDENT = 10;

	protected boolean leftToRight = true;
	protected Icon icon;
	protected int depth;

	public void configure(boolean leftToRight, Icon icon, int depth) {
		this.leftToRight = leftToRight;
		this.icon = icon;
		this.depth = depth;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (icon != null) {
			icon.paintIcon(c, g, leftToRight ? x + depth * INDENT : x, y);
		}
	}

	@Override
	public int getIconWidth() {
		return (icon == null ? 0 : icon.getIconWidth()) + depth * INDENT;
	}

	@Override
	public int getIconHeight() {
		return icon == null ? 0 : icon.getIconHeight();
	}
}
