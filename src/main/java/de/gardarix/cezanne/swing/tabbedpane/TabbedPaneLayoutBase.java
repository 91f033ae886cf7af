package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;
import javax.swing.plaf.UIResource;

/**
 * The base of the tabbed pane layout: the sizes of the pane from its pages and its tab area, the
 * split of the tab area into the two control boxes and the tabs between them, and the placing of the
 * tab components. The subclass places the tabs and lays the pane out.
 */
@CodeGroup("cezanne-core")
public abstract class TabbedPaneLayoutBase implements LayoutManager, UIResource {

	protected final CezanneTabbedPaneUI ui;

	protected final JTabbedPane tabbedPane;

	public TabbedPaneLayoutBase(CezanneTabbedPaneUI ui) {
		this.ui = ui;
		this.tabbedPane = ui.getJComponent();
	}

	/** @return the least width the tab area needs along the tabs, insets included */
	protected abstract int calculateWidth(Insets insets);

	/** @return the least height the tab area needs along the tabs, insets included */
	protected abstract int calculateHeight(Insets insets);

	/** @return the height of the tab area above or below the pages, insets included */
	protected abstract int getTabAreaHeight(int tabPlacement, Insets insets);

	/** @return the width of the tab area beside the pages, insets included */
	protected abstract int getTabAreaWidth(int tabPlacement, Insets insets);

	/** Sizes and places the tabs in {@link CezanneTabbedPaneUI#getTabRects()}. */
	public abstract void computeTabBounds();

	/**
	 * Sizes the tab rectangles to the tab count and places the tabs.
	 */
	public void calculateLayoutInfo() {
		ui.getTabRects();
		computeTabBounds();
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return calculateSize(false);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return calculateSize(true);
	}

	/**
	 * @return the size of the largest page with the content insets, and the tab area beside it
	 */
	protected Dimension calculateSize(boolean minimum) {
		calculateLayoutInfo();
		int width = 0;
		int height = 0;
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			Component page = tabbedPane.getComponentAt(i);
			if (page != null) {
				Dimension size = minimum ? page.getMinimumSize() : page.getPreferredSize();
				width = Math.max(width, size.width);
				height = Math.max(height, size.height);
			}
		}
		Insets content = ui.getContentBorderInsets();
		width += content.left + content.right;
		height += content.top + content.bottom;
		Insets insets = tabbedPane.getInsets();
		int tabPlacement = tabbedPane.getTabPlacement();
		if (tabPlacement == JTabbedPane.LEFT || tabPlacement == JTabbedPane.RIGHT) {
			height = Math.max(height + insets.top + insets.bottom, calculateHeight(insets));
			width += getTabAreaWidth(tabPlacement, insets);
		} else {
			width = Math.max(width + insets.left + insets.right, calculateWidth(insets));
			height += getTabAreaHeight(tabPlacement, insets);
		}
		return new Dimension(width, height);
	}

	/**
	 * Splits the room of the tab area along the tabs into the backward control box, the tabs and
	 * the forward control box.
	 *
	 * @param start where the room starts
	 * @param length the length of the room
	 * @param totalTabArea the length of all tabs
	 * @return start and length of the backward box, of the tabs and of the forward box
	 */
	protected int[] splitTabArea(int start, int length, int totalTabArea) {
		boolean horizontal = isHorizontal();
		Dimension lb = ui.getScrollBackwardButton().getPreferredSize();
		Dimension rb = ui.getScrollForwardButton().getPreferredSize();
		int lbLength = Math.min(length, horizontal ? lb.width : lb.height);
		int rbLength = Math.min(length - lbLength, horizontal ? rb.width : rb.height);
		int gapLength = Math.max(0, length - lbLength - rbLength);
		return new int[] { start, lbLength, start + lbLength, gapLength, start + lbLength + gapLength, rbLength };
	}

	/**
	 * Places a tab component within its tab, inside the tab's content insets.
	 */
	public void layoutTabComponent(int index, Component component, Rectangle tabRect) {
		if (component == null || tabRect == null) {
			return;
		}
		Rectangle inner = new Rectangle(tabRect);
		Insets insets = ui.getTabInsets();
		inner.x += insets.left;
		inner.y += insets.top;
		inner.width -= insets.left + insets.right;
		inner.height -= insets.top + insets.bottom;
		component.setBounds(CezanneUtil.align(inner, component.getPreferredSize(), null));
	}

	protected boolean isHorizontal() {
		int tabPlacement = tabbedPane.getTabPlacement();
		return tabPlacement == JTabbedPane.TOP || tabPlacement == JTabbedPane.BOTTOM;
	}
}
