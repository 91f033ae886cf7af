/*
 * Replaces the painting, layout and mouse handling of Swing's basic tabbed pane delegate with a
 * context and three part delegates: the tab, the tab area and the content. installUI creates the
 * context and the parts before super.installUI, because the basic install runs installDefaults and
 * thus updateStyles, which needs all four. The helper's tab panel and the two control boxes become
 * children of the pane. Tab components go into the helper's content panel, and the basic handler's
 * own moving of them is filtered out. Tab rectangles are kept in the coordinates of the tab run.
 * Painting, hit tests and getTabBounds convert between run coordinates and pane coordinates with
 * the tab panel's origin and the helper's scroll position.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPane;
import de.gardarix.cezanne.swing.tabbedpane.CezanneTabbedPaneContentUI;
import de.gardarix.cezanne.swing.tabbedpane.CezanneTabbedPaneControlBox;
import de.gardarix.cezanne.swing.tabbedpane.CezanneTabbedPaneMouseHandler;
import de.gardarix.cezanne.swing.tabbedpane.CezanneTabbedPaneTabAreaUI;
import de.gardarix.cezanne.swing.tabbedpane.CezanneTabbedPaneTabUI;
import de.gardarix.cezanne.swing.tabbedpane.TabbedPaneContentPanel;
import de.gardarix.cezanne.swing.tabbedpane.TabbedPaneUIHelper;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.View;

/**
 * The Cezanne delegate of {@link JTabbedPane}: the tabs stand in one run, painted by the tab part,
 * within the tab area part and beside the content part; where they don't fit, they scroll between
 * the two control boxes.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneTabbedPaneUI extends BasicTabbedPaneUI implements CezanneUI<JTabbedPane>, CezannePropertiesTabbedPane,
		PropertyChangeListener {

	/**
	 * Exists from installUI until uninstallUI, which sets it back to null; getJComponent falls
	 * back to tabPane outside that span.
	 */
	protected CezanneContext<JTabbedPane> context;

	protected CezanneTabbedPaneTabUI tabUI;
	protected CezanneTabbedPaneTabAreaUI tabAreaUI;
	protected CezanneTabbedPaneContentUI contentUI;

	protected TabbedPaneUIHelper helper;
	protected CezanneTabbedPaneControlBox scrollBackwardButton;
	protected CezanneTabbedPaneControlBox scrollForwardButton;

	protected int tabOverlap;

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneTabbedPaneUI();
	}

	@Override
	public void installUI(JComponent c) {
		// Must come before super.installUI: the basic install calls installDefaults, whose
		// updateStyles uses the context and all three parts, so creating them later would fail on
		// null.
		context = CezanneUtil.createContext(this, (JTabbedPane) c);
		tabUI = new CezanneTabbedPaneTabUI(this);
		tabAreaUI = new CezanneTabbedPaneTabAreaUI(this, tabUI);
		contentUI = new CezanneTabbedPaneContentUI(this);
		super.installUI(c);
	}

	@Override
	public void uninstallUI(JComponent c) {
		// The basic uninstall runs first, so uninstallDefaults still finds the context. The
		// context is disposed and cleared only afterwards.
		super.uninstallUI(c);
		tabUI.disposeContext();
		tabAreaUI.disposeContext();
		contentUI.disposeContext();
		context.dispose();
		context = null;
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		updateStyles();
	}

	@Override
	protected void uninstallDefaults() {
		// Runs before the basic defaults are removed and while the context still exists.
		getContext().revalidateLayout();
		super.uninstallDefaults();
	}

	/**
	 * Adds the tab parts; the tab components go into the content panel, not into Swing's tab
	 * container.
	 */
	@Override
	protected void installComponents() {
		helper = new TabbedPaneUIHelper(this);
		scrollBackwardButton = new CezanneTabbedPaneControlBox(this);
		scrollForwardButton = new CezanneTabbedPaneControlBox(this);
		// The tab panel and both control boxes become children of the pane; uninstallComponents
		// removes them again in reverse order.
		tabPane.add(helper.tabPanel);
		tabPane.add(scrollBackwardButton);
		tabPane.add(scrollForwardButton);
		// Covers tab components that were set before this delegate was installed; ones set later
		// arrive through propertyChange.
		for (int i = 0; i < tabPane.getTabCount(); i++) {
			addTabComponent(i);
		}
	}

	protected void addTabComponent(int index) {
		Component tabComponent = tabPane.getTabComponentAt(index);
		// JTabbedPane returns null for a tab with no custom component, and nothing is added for
		// it.
		if (tabComponent != null) {
			helper.getContentPanel().add(tabComponent);
		}
	}

	@Override
	protected void uninstallComponents() {
		tabPane.remove(scrollForwardButton);
		tabPane.remove(scrollBackwardButton);
		tabPane.remove(helper.tabPanel);
		helper.getContentPanel().clearAll();
		scrollForwardButton = null;
		scrollBackwardButton = null;
		helper = null;
		super.uninstallComponents();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		tabPane.addPropertyChangeListener(this);
		// The mouse handler is also registered for motion events, for rollover tracking. The cast
		// holds only while createMouseListener returns an object that implements
		// MouseMotionListener too.
		tabPane.addMouseMotionListener((MouseMotionListener) mouseListener);
	}

	@Override
	protected void uninstallListeners() {
		tabPane.removeMouseMotionListener((MouseMotionListener) mouseListener);
		tabPane.removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	/** Swing's handler, which would move the tab components into its own container, leaves them alone. */
	@Override
	protected PropertyChangeListener createPropertyChangeListener() {
		// Every other event still reaches the basic handler unchanged; propertyChange of this
		// class handles "indexForTabComponent" instead.
		PropertyChangeListener handler = super.createPropertyChangeListener();
		return evt -> {
			if (!"indexForTabComponent".equals(evt.getPropertyName())) {
				handler.propertyChange(evt);
			}
		};
	}

	@Override
	protected MouseListener createMouseListener() {
		return new CezanneTabbedPaneMouseHandler(this);
	}

	@Override
	protected LayoutManager createLayoutManager() {
		// Fully qualified because BasicTabbedPaneUI has a nested class of the same simple name,
		// which would otherwise be meant here.
		return new de.gardarix.cezanne.swing.tabbedpane.TabbedPaneLayout(this);
	}

	/**
	 * Called from installDefaults and from propertyChange on style and placement changes; the
	 * pane's own context is updated before its parts.
	 */
	protected void updateStyles() {
		context.updateStyle();
		tabUI.updateStyle();
		tabAreaUI.updateStyle();
		contentUI.updateStyle();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// A placement change restyles too, because getRegionDirection derives the region direction
		// from the tab placement.
		if (CezanneUtil.isStyleChange(evt, context) || "tabPlacement".equals(evt.getPropertyName())) {
			updateStyles();
			// Only the backward box is checked; installComponents creates both boxes and
			// uninstallComponents clears both together.
			if (scrollBackwardButton != null) {
				scrollBackwardButton.getControlBoxUI().updateArrowDirections();
				scrollForwardButton.getControlBoxUI().updateArrowDirections();
			}
		} else if ("indexForTabComponent".equals(evt.getPropertyName()) && helper != null) {
			helper.getContentPanel().removeNonTabComponents();
			addTabComponent((Integer) evt.getNewValue());
			tabPane.revalidate();
			tabPane.repaint();
		}
	}

	// ---- CezanneUI

	@Override
	public CezanneContext<JTabbedPane> getContext() {
		return context;
	}

	@Override
	public JTabbedPane getJComponent() {
		// Falls back to the pane given by the basic delegate while the context doesn't exist, that
		// is before installUI or after uninstallUI.
		return context == null ? tabPane : context.getComponent();
	}

	@Override
	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return CezanneDirection.fromSwingConstant(getJComponent().getTabPlacement());
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	@Override
	public boolean isRollover() {
		// The basic delegate keeps -1 when no tab is under the mouse, so any other index counts as
		// rollover.
		return getRolloverTab() != -1;
	}

	@Override
	public void installStyle(CezanneContext<JTabbedPane> context, boolean styleChanged) {
	}

	@Override
	public void update(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, true, false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	/**
	 * Paints the tab area, the content area and the tabs shown in the viewport, the selected one
	 * last.
	 */
	@Override
	public void paint(CezanneContext<JTabbedPane> context, Graphics g) {
		// The tab area and the content area are painted first, so the tabs are drawn over them.
		Rectangle tabArea = getTabAreaBounds();
		tabAreaUI.setBounds(tabArea);
		tabAreaUI.paintRegion(g);
		contentUI.setBounds(getContentAreaBounds(tabArea));
		contentUI.paintRegion(g);
		int tabCount = tabPane.getTabCount();
		// Without the helper or with no tabs, only the two areas are painted.
		if (helper == null || tabCount == 0) {
			return;
		}
		Rectangle view = helper.tabPanel.getBounds();
		Point position = helper.getScrollPosition();
		// A copy of the graphics takes the clip and translation, so they never reach the caller's
		// graphics; it is disposed even if a tab painter throws.
		Graphics tabs = g.create();
		try {
			tabs.clipRect(view.x, view.y, view.width, view.height);
			// Maps run coordinates into the pane: with the tab panel at x 10 and a scroll position
			// of 30, a tab at run x 40 lands at pane x 20. The clip hides tabs scrolled out of the
			// panel.
			tabs.translate(view.x - position.x, view.y - position.y);
			Rectangle[] rects = getTabRects();
			int selected = tabPane.getSelectedIndex();
			int placement = tabPane.getTabPlacement();
			for (int i = 0; i < tabCount; i++) {
				if (i != selected) {
					tabUI.paintTab(tabs, placement, rects[i], i);
				}
			}
			// The selected tab is painted last so it lies over its neighbours. An index of -1,
			// meaning no selection, paints nothing more.
			if (selected >= 0 && selected < tabCount) {
				tabUI.paintTab(tabs, placement, rects[selected], selected);
			}
		} finally {
			tabs.dispose();
		}
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		return getContext().isPointInside(x, y);
	}

	// ---- areas

	/**
	 * @return the bounds of the tab area within the pane
	 */
	protected Rectangle getTabAreaBounds() {
		// Starts from the pane minus its insets and keeps a strip on the placement's side. For
		// example, a 200 by 100 pane with no insets, tabs at the bottom and an area height of 30
		// gives the strip y 70, height 30. TOP and any other value fall to the default case.
		Rectangle r = new Rectangle(tabPane.getSize());
		Util.subtractInsets(r, tabPane.getInsets());
		switch (tabPane.getTabPlacement()) {
		case JTabbedPane.LEFT:
			r.width = calculateTabAreaWidth(runCount, maxTabWidth);
			break;
		case JTabbedPane.RIGHT: {
			int width = calculateTabAreaWidth(runCount, maxTabWidth);
			r.x += r.width - width;
			r.width = width;
			break;
		}
		case JTabbedPane.BOTTOM: {
			int height = calculateTabAreaHeight(runCount, maxTabHeight);
			r.y += r.height - height;
			r.height = height;
			break;
		}
		default:
			r.height = calculateTabAreaHeight(runCount, maxTabHeight);
		}
		return r;
	}

	protected Rectangle getContentAreaBounds(Rectangle tabArea) {
		// The remainder beside the tab area. Only the strip's width or height is used, not its
		// position. In the example above, the content gets y 0, height 70.
		Rectangle r = new Rectangle(tabPane.getSize());
		Util.subtractInsets(r, tabPane.getInsets());
		switch (tabPane.getTabPlacement()) {
		case JTabbedPane.LEFT:
			r.x += tabArea.width;
			r.width -= tabArea.width;
			break;
		case JTabbedPane.RIGHT:
			r.width -= tabArea.width;
			break;
		case JTabbedPane.BOTTOM:
			r.height -= tabArea.height;
			break;
		default:
			r.y += tabArea.height;
			r.height -= tabArea.height;
		}
		return r;
	}

	/** @return the length the tab area takes at least along the tabs */
	public int getTabAreaSize() {
		Dimension size = tabAreaUI.getTabAreaSize();
		// A missing size from the tab area part counts as zero length.
		if (size == null) {
			return 0;
		}
		int placement = tabPane.getTabPlacement();
		// Along the tabs means height when they stand on the left or right, width otherwise.
		return placement == JTabbedPane.LEFT || placement == JTabbedPane.RIGHT ? size.height : size.width;
	}

	/** @return the depth of the tab area across the tabs */
	public int getTabAreaDepth() {
		int placement = tabPane.getTabPlacement();
		return placement == JTabbedPane.LEFT || placement == JTabbedPane.RIGHT ? calculateTabAreaWidth(runCount, maxTabWidth)
				: calculateTabAreaHeight(runCount, maxTabHeight);
	}

	/** @return where the tab run starts across the tabs */
	public int getTabAreaOffset() {
		int placement = tabPane.getTabPlacement();
		// Zero while no helper exists. Otherwise it is the tab panel's x for vertical placements
		// and its y for horizontal ones.
		if (helper == null) {
			return 0;
		}
		return placement == JTabbedPane.LEFT || placement == JTabbedPane.RIGHT ? helper.tabPanel.getX() : helper.tabPanel.getY();
	}

	public int calculateTabAreaHeight(int runCount, int maxTabHeight) {
		// Public two-argument forms that pass the pane's current placement to the basic delegate's
		// calculation.
		return calculateTabAreaHeight(tabPane.getTabPlacement(), runCount, maxTabHeight);
	}

	public int calculateTabAreaWidth(int runCount, int maxTabWidth) {
		return calculateTabAreaWidth(tabPane.getTabPlacement(), runCount, maxTabWidth);
	}

	public int calculateTabWidth(int tabIndex) {
		// Tab sizes come from the tab part. The basic overrides below ignore placement, metrics
		// and font height and route here, so the basic layout code measures tabs the same way.
		return tabUI.getTabWidth(tabIndex);
	}

	public int calculateTabHeight(int tabIndex) {
		return tabUI.getTabHeight(tabIndex);
	}

	@Override
	protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
		return calculateTabWidth(tabIndex);
	}

	@Override
	protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
		return calculateTabHeight(tabIndex);
	}

	public Insets getTabInsets() {
		Insets insets = tabUI.getContentInsets();
		// A missing value from the part becomes empty insets, so callers never receive null; the
		// same holds for the two insets getters below.
		return insets == null ? CezanneUtil.EMPTY_INSETS : insets;
	}

	@Override
	protected Insets getTabInsets(int tabPlacement, int tabIndex) {
		return getTabInsets();
	}

	public Insets getTabAreaInsets() {
		Insets insets = tabAreaUI.getTabAreaInsets();
		return insets == null ? CezanneUtil.EMPTY_INSETS : insets;
	}

	@Override
	protected Insets getTabAreaInsets(int tabPlacement) {
		return getTabAreaInsets();
	}

	public Insets getContentBorderInsets() {
		Insets insets = contentUI.getContentInsets();
		return insets == null ? CezanneUtil.EMPTY_INSETS : insets;
	}

	@Override
	protected Insets getContentBorderInsets(int tabPlacement) {
		return getContentBorderInsets();
	}

	public int getHorizontalTabGap() {
		// Both gaps come from the same tab area value, so horizontal and vertical gaps are always
		// equal.
		return tabAreaUI.getTabAreaGap();
	}

	public int getVerticalTabGap() {
		return tabAreaUI.getTabAreaGap();
	}

	public void setTabOverlap(int tabOverlap) {
		this.tabOverlap = tabOverlap;
	}

	public void setTabRunOverlap(int tabRunOverlap) {
		// Writes the basic delegate's inherited tabRunOverlay field, which keeps that spelling.
		this.tabRunOverlay = tabRunOverlap;
	}

	// ---- tab geometry, in the coordinates of the tab run

	/**
	 * @return the bounds of the tabs, one for each tab
	 */
	public Rectangle[] getTabRects() {
		int tabCount = tabPane.getTabCount();
		// Resizes only when the tab count changed, keeping the existing rectangle objects. For
		// example, 3 rectangles and 5 tabs keep the first three and add two empty ones; dropping
		// to 2 tabs keeps the first two. The returned array is the shared basic field, so changes
		// to its rectangles change the layout's.
		if (rects.length != tabCount) {
			Rectangle[] old = rects;
			rects = new Rectangle[tabCount];
			for (int i = 0; i < tabCount; i++) {
				rects[i] = i < old.length ? old[i] : new Rectangle();
			}
		}
		return rects;
	}

	/**
	 * These accessors expose the basic delegate's protected run and size fields to the layout and
	 * helper classes, which live in another package.
	 */
	public int[] getTabRuns() {
		return tabRuns;
	}

	public int getRunCount() {
		return runCount;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	public void setSelectedRun(int selectedRun) {
		this.selectedRun = selectedRun;
	}

	public int getMaxTabWidth() {
		return maxTabWidth;
	}

	public void setMaxTabWidth(int maxTabWidth) {
		this.maxTabWidth = maxTabWidth;
	}

	public int getMaxTabHeight() {
		return maxTabHeight;
	}

	public void setMaxTabHeight(int maxTabHeight) {
		this.maxTabHeight = maxTabHeight;
	}

	/**
	 * @return the tab at the point of the pane, or -1
	 */
	@Override
	public int tabForCoordinate(JTabbedPane pane, int x, int y) {
		// Points outside the tab panel count as no tab, even where a scrolled-away tab's rectangle
		// would match.
		if (helper == null || !helper.tabPanel.getBounds().contains(x, y)) {
			return -1;
		}
		Point position = helper.getScrollPosition();
		// Reverses the paint translation: with the panel at x 10 and a scroll position of 30, pane
		// x 20 becomes run x 40. The first rectangle that contains the point wins, in index order.
		x += position.x - helper.tabPanel.getX();
		y += position.y - helper.tabPanel.getY();
		Rectangle[] rects = getTabRects();
		for (int i = 0; i < rects.length; i++) {
			if (rects[i].contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the bounds of the tab within the pane
	 */
	@Override
	public Rectangle getTabBounds(JTabbedPane pane, int i) {
		// A copy, so callers can't move the stored rectangle. An index outside the tabs throws
		// from the array access. Without a helper, the run coordinates are returned as they are.
		Rectangle r = new Rectangle(getTabRects()[i]);
		if (helper != null) {
			Point position = helper.getScrollPosition();
			r.translate(helper.tabPanel.getX() - position.x, helper.tabPanel.getY() - position.y);
		}
		return r;
	}

	@Override
	public int getTabRunCount(JTabbedPane pane) {
		return runCount;
	}

	@Override
	public void setRolloverTab(int index) {
		// Repaints only when the rollover tab really changes, and then repaints the whole pane.
		if (index != getRolloverTab()) {
			super.setRolloverTab(index);
			tabPane.repaint();
		}
	}

	/**
	 * This and the following pass-through overrides widen protected basic methods to public, so
	 * the part classes in other packages can call them.
	 */
	@Override
	public int getRolloverTab() {
		return super.getRolloverTab();
	}

	public void updateRolloverTab(int x, int y) {
		setRolloverTab(tabForCoordinate(tabPane, x, y));
	}

	@Override
	public Component getVisibleComponent() {
		return super.getVisibleComponent();
	}

	@Override
	public void setVisibleComponent(Component component) {
		super.setVisibleComponent(component);
	}

	/**
	 * Moves the focus to the page shown.
	 *
	 * @return whether the page took it
	 */
	public boolean requestFocusForVisibleComponent() {
		Component visible = getVisibleComponent();
		// Asks for focus only when a page is shown and it is focusable. The answer is
		// requestFocusInWindow's, which is false if focus surely can't be moved.
		return visible != null && visible.isFocusable() && visible.requestFocusInWindow();
	}

	@Override
	public Icon getIconForTab(int tabIndex) {
		return super.getIconForTab(tabIndex);
	}

	@Override
	public View getTextViewForTab(int tabIndex) {
		return super.getTextViewForTab(tabIndex);
	}

	// ---- parts

	public CezanneTabbedPaneControlBox getScrollBackwardButton() {
		return scrollBackwardButton;
	}

	public CezanneTabbedPaneControlBox getScrollForwardButton() {
		return scrollForwardButton;
	}

	public TabbedPaneUIHelper getHelper() {
		return helper;
	}

	/** @return the scroller of the tabs */
	public TabbedPaneUIHelper getTabScroller() {
		// Returns the same helper as getHelper.
		return helper;
	}

	/** @return the panel of the tab components */
	public TabbedPaneContentPanel getTabContainer() {
		// Null once the components are uninstalled.
		return helper == null ? null : helper.getContentPanel();
	}

	public CezanneTabbedPaneTabUI getTabUI() {
		return tabUI;
	}

	public boolean isOptimizedDrawingEnabled() {
		return false;
	}

	public boolean isContentLayoutEnabled() {
		return true;
	}

	/**
	 * Places the tab components within their tabs.
	 */
	public void layoutContent() {
		LayoutManager layout = tabPane.getLayout();
		// Does nothing while the pane uses any other layout manager, for example one the
		// application set.
		if (!(layout instanceof de.gardarix.cezanne.swing.tabbedpane.TabbedPaneLayout)) {
			return;
		}
		Rectangle[] rects = getTabRects();
		// Each tab is laid out, even when it has no component, in which case null is passed along
		// with its run rectangle.
		for (int i = 0; i < rects.length; i++) {
			((de.gardarix.cezanne.swing.tabbedpane.TabbedPaneLayout) layout).layoutTabComponent(i, tabPane.getTabComponentAt(i), rects[i]);
		}
	}
}
