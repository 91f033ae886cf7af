package de.gardarix.cezanne.devtools.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;

/**
 * Lays the components out in lines, from left to right; an end-of-line marker
 * ({@link #createEOL()}) starts the next line. The alignment places each line: 0 at the left, 0.5
 * centred, 1 at the right.
 */
@CodeGroup("cezanne-devtools")
public class LineLayout implements LayoutManager {

	/** The gap between components and between lines. */
	protected int gap = 4;

	protected float alignment;

	/** The alignment of the lines. */
	public static class Alignment {

		/** Stops the layout of a panel after its first component; false unless a tool sets it. */
		public static boolean stopAfterFirst;
	}

	public LineLayout setAlignment(float alignment) {
		this.alignment = alignment;
		return this;
	}

	/**
	 * @return a marker that ends the current line
	 */
	public static Component createEOL() {
		return new EndOfLine();
	}

	protected static class EndOfLine extends JComponent {

		private static final long serialVersionUID = 1L;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return layout(parent, false);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		layout(parent, true);
	}

	/**
	 * Measures the lines and, if asked, places them.
	 *
	 * @return the size all lines take
	 */
	protected Dimension layout(Container parent, boolean place) {
		Insets insets = parent.getInsets();
		Component[] components = parent.getComponents();
		int width = 0;
		int y = insets.top;
		int start = 0;
		for (int i = 0; i <= components.length; i++) {
			if (i < components.length && !(components[i] instanceof EndOfLine)) {
				continue;
			}
			int lineWidth = 0;
			int lineHeight = 0;
			for (int j = start; j < i; j++) {
				Dimension size = components[j].getPreferredSize();
				lineWidth += (j > start ? gap : 0) + size.width;
				lineHeight = Math.max(lineHeight, size.height);
			}
			if (place) {
				int x = insets.left + Math.round((parent.getWidth() - insets.left - insets.right - lineWidth) * alignment);
				for (int j = start; j < i; j++) {
					Dimension size = components[j].getPreferredSize();
					components[j].setBounds(x, y + (lineHeight - size.height) / 2, size.width, size.height);
					x += size.width + gap;
				}
			}
			width = Math.max(width, lineWidth);
			y += lineHeight + gap;
			start = i + 1;
		}
		return new Dimension(width + insets.left + insets.right, y - gap + insets.bottom);
	}
}
