/*
 * Wraps the split pane's Swing layout, passing every layout call through to it. Preferred and
 * minimum sizes grow by the insets of the two component regions. After the wrapped layout places
 * the children, layoutContainer mirrors them horizontally when the delegate is mirrored. It then
 * records each component's bounds as its region's bounds and shrinks each component by its
 * region's insets.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

import javax.swing.JSplitPane;
import javax.swing.plaf.UIResource;

/**
 * Lays a split pane out through the Swing layout of its delegate, then mirrors it where the delegate
 * says so, gives the two component regions their bounds and insets the components within them.
 */
@CodeGroup("cezanne-core")
public class SplitLayoutManager implements LayoutManager2, UIResource {

	protected final CezanneSplitPaneUI ui;

	protected final LayoutManager2 layout;

	public SplitLayoutManager(CezanneSplitPaneUI ui, LayoutManager2 layout) {
		this.ui = ui;
		this.layout = layout;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		layout.addLayoutComponent(name, comp);
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		layout.addLayoutComponent(comp, constraints);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		layout.removeLayoutComponent(comp);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return addRegionInsets(layout.preferredLayoutSize(parent));
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return addRegionInsets(layout.minimumLayoutSize(parent));
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return layout.maximumLayoutSize(target);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return layout.getLayoutAlignmentX(target);
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return layout.getLayoutAlignmentY(target);
	}

	@Override
	public void invalidateLayout(Container target) {
		layout.invalidateLayout(target);
	}

	@Override
	public void layoutContainer(Container parent) {
		layout.layoutContainer(parent);
		JSplitPane pane = (JSplitPane) parent;
		if (ui.isMirrored()) {
			for (Component c : pane.getComponents()) {
				// Mirror example: in a 300-wide pane, a child at x=0 with width 100 moves to
				// x=200; y stays the same.
				c.setLocation(pane.getWidth() - c.getX() - c.getWidth(), c.getY());
			}
		}
		Component left = pane.getLeftComponent();
		Component right = pane.getRightComponent();
		// A missing component gives its region an empty rectangle at 0,0.
		Rectangle leftBounds = left == null ? new Rectangle() : left.getBounds();
		Rectangle rightBounds = right == null ? new Rectangle() : right.getBounds();
		// Region bounds are taken before insetting, so each region covers the whole cell and the
		// component sits inside its insets.
		ui.setLeftRegionBounds(leftBounds.x, leftBounds.y, leftBounds.width, leftBounds.height);
		ui.setRightRegionBounds(rightBounds.x, rightBounds.y, rightBounds.width, rightBounds.height);
		inset(left, ui.getLeftInsets());
		inset(right, ui.getRightInsets());
	}

	protected void inset(Component c, Insets insets) {
		if (c != null) {
			// Example: bounds 0,0,100,50 with insets top 2, left 3, bottom 4, right 5 become
			// 3,2,92,44.
			c.setBounds(c.getX() + insets.left, c.getY() + insets.top, c.getWidth() - insets.left - insets.right,
					c.getHeight() - insets.top - insets.bottom);
		}
	}

	protected Dimension addRegionInsets(Dimension size) {
		Insets left = ui.getLeftInsets();
		Insets right = ui.getRightInsets();
		// Horizontal panes place the regions side by side, so both regions' left and right insets
		// add to the width and the larger vertical pair adds to the height; vertical panes swap
		// these roles.
		if (ui.isHorizontal()) {
			size.width += left.left + left.right + right.left + right.right;
			size.height += Math.max(left.top + left.bottom, right.top + right.bottom);
		} else {
			size.height += left.top + left.bottom + right.top + right.bottom;
			size.width += Math.max(left.left + left.right, right.left + right.right);
		}
		return size;
	}
}
