// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.plaf.basic;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import com.jidesoft.plaf.SidePaneUI;
import com.jidesoft.swing.SidePane;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;

/**
 * Stand-in: the delegate of a side pane. It lays the items of all groups one after the other
 * along the pane, each as long as its title, and paints each item's background and title.
 */
public class BasicSidePaneUI extends SidePaneUI {
	protected SidePane _sidePane;

	@Override
	public void installUI(JComponent c) {
		_sidePane = (SidePane) c;
	}

	@Override
	public void uninstallUI(JComponent c) {
		_sidePane = null;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		List<SidePaneItem> items = getItems();
		List<Rectangle> bounds = getItemBounds(g.getFontMetrics(c.getFont()));
		int orientation = isVertical() ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL;
		for (int i = 0; i < items.size(); i++) {
			SidePaneItem item = items.get(i);
			Rectangle r = bounds.get(i);
			paintItemBackground(item, g, r, orientation);
			g.setColor(item.getForeground() != null ? item.getForeground() : c.getForeground());
			g.drawString(item.getTitle(), r.x + 4, r.y + g.getFontMetrics().getAscent() + 2);
		}
	}

	protected void paintItemBackground(SidePaneItem item, Graphics g, Rectangle bounds, int orientation) {
		g.setColor(item.getBackground() != null ? item.getBackground() : _sidePane.getBackground());
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	@Override
	public int getSelectedItemIndex(Point p) {
		List<Rectangle> bounds = getItemBounds(_sidePane.getFontMetrics(_sidePane.getFont()));
		for (int i = 0; i < bounds.size(); i++) {
			if (bounds.get(i).contains(p)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public SidePaneGroup getGroupForIndex(int index) {
		for (SidePaneGroup group : _sidePane.getGroups()) {
			if (index < group.size()) {
				return group;
			}
			index -= group.size();
		}
		return null;
	}

	@Override
	public SidePaneItem getItemForIndex(int index) {
		List<SidePaneItem> items = getItems();
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	protected boolean isVertical() {
		int side = _sidePane.getAttachedSide();
		return side == SwingConstants.WEST || side == SwingConstants.EAST;
	}

	protected List<SidePaneItem> getItems() {
		List<SidePaneItem> items = new ArrayList<SidePaneItem>();
		for (SidePaneGroup group : _sidePane.getGroups()) {
			items.addAll(group);
		}
		return items;
	}

	protected List<Rectangle> getItemBounds(FontMetrics fm) {
		List<Rectangle> bounds = new ArrayList<Rectangle>();
		int offset = 0;
		boolean vertical = isVertical();
		for (SidePaneItem item : getItems()) {
			int length = fm.stringWidth(item.getTitle()) + 8;
			bounds.add(vertical ? new Rectangle(0, offset, _sidePane.getWidth(), length)
					: new Rectangle(offset, 0, length, _sidePane.getHeight()));
			offset += length;
		}
		return bounds;
	}
}
