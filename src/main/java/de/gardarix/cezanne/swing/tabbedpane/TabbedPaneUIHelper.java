package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Scrolls the tabs of a tabbed pane: the tabs lie in a viewport between the two control boxes, its
 * view holds the tab components and is as large as all tabs.
 */
@CodeGroup("cezanne-core")
public class TabbedPaneUIHelper {

	protected final CezanneTabbedPaneUI ui;

	/** The viewport of the tabs; the pane's layout gives it the room between the control boxes. */
	public final TabViewport tabPanel;

	/** The view of the viewport, holding the tab components. */
	protected final TabbedPaneContentPanel contentPanel;

	protected int lastSelectedIndex = -1;

	public TabbedPaneUIHelper(CezanneTabbedPaneUI ui) {
		this.ui = ui;
		this.contentPanel = new TabbedPaneContentPanel(ui);
		this.tabPanel = new TabViewport(this);
		this.tabPanel.setView(contentPanel);
	}

	public JComponent getTabPanel() {
		return tabPanel;
	}

	public TabbedPaneContentPanel getContentPanel() {
		return contentPanel;
	}

	/**
	 * @return where the tabs shown start, in the coordinates of the tabs
	 */
	public Point getScrollPosition() {
		return tabPanel.getViewPosition();
	}

	public void resetScrollPosition() {
		if (!getScrollPosition().equals(new Point())) {
			tabPanel.setViewPosition(new Point());
			updateArrows();
		}
	}

	/**
	 * Gives the view the size of all tabs, and brings a newly selected tab into view.
	 */
	public void onViewportValidated() {
		Dimension size = tabPanel.getPreferredSize();
		if (!size.equals(contentPanel.getPreferredSize())) {
			contentPanel.setPreferredSize(size);
			tabPanel.setViewSize(size);
		}
		int selected = ui.getJComponent().getSelectedIndex();
		if (selected != lastSelectedIndex) {
			lastSelectedIndex = selected;
			if (selected >= 0 && selected < ui.getTabRects().length) {
				scrollTo(ui.getTabRects()[selected]);
			}
		}
		updateArrows();
	}

	/** Shows the next tab that is cut off at the end. */
	public void scrollForward() {
		Rectangle[] rects = ui.getTabRects();
		int end = getStart() + getExtent();
		for (int i = 0; i < ui.getJComponent().getTabCount(); i++) {
			if (getEnd(rects[i]) > end) {
				scrollTo(rects[i]);
				return;
			}
		}
	}

	/** Shows the previous tab that is cut off at the start. */
	public void scrollBackward() {
		Rectangle[] rects = ui.getTabRects();
		int start = getStart();
		for (int i = ui.getJComponent().getTabCount() - 1; i >= 0; i--) {
			if (getStart(rects[i]) < start) {
				scrollTo(rects[i]);
				return;
			}
		}
	}

	/**
	 * Scrolls the least that brings the tab wholly into view.
	 */
	protected void scrollTo(Rectangle tab) {
		int start = getStart();
		int extent = getExtent();
		int position = start;
		if (getEnd(tab) > start + extent) {
			position = getEnd(tab) - extent;
		}
		if (getStart(tab) < position) {
			position = getStart(tab);
		}
		int max = Math.max(0, getLength() - extent);
		position = Math.max(0, Math.min(position, max));
		tabPanel.setViewPosition(isHorizontal() ? new Point(position, 0) : new Point(0, position));
		updateArrows();
		ui.getJComponent().repaint();
	}

	/**
	 * Enables each arrow only where there is something to scroll to.
	 */
	protected void updateArrows() {
		int start = getStart();
		boolean backward = start > 0;
		boolean forward = start + getExtent() < getLength();
		for (CezanneTabbedPaneControlBox box : new CezanneTabbedPaneControlBox[] { ui.getScrollBackwardButton(), ui.getScrollForwardButton() }) {
			if (box != null) {
				box.getControlBoxUI().setFirstArrowEnabled(forward);
				box.getControlBoxUI().setSecondArrowEnabled(backward);
			}
		}
	}

	protected boolean isHorizontal() {
		int tabPlacement = ui.getJComponent().getTabPlacement();
		return tabPlacement == JTabbedPane.TOP || tabPlacement == JTabbedPane.BOTTOM;
	}

	protected int getStart() {
		Point p = getScrollPosition();
		return isHorizontal() ? p.x : p.y;
	}

	protected int getExtent() {
		return isHorizontal() ? tabPanel.getWidth() : tabPanel.getHeight();
	}

	/** @return the length of all tabs, which the layout gives the viewport as its preferred size */
	protected int getLength() {
		Dimension size = tabPanel.getPreferredSize();
		return isHorizontal() ? size.width : size.height;
	}

	protected int getStart(Rectangle r) {
		return isHorizontal() ? r.x : r.y;
	}

	protected int getEnd(Rectangle r) {
		return isHorizontal() ? r.x + r.width : r.y + r.height;
	}
}
