package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * The box beside the tabs of a tabbed pane that holds its scroll arrows; the layout shows the arrows
 * only while the tabs don't fit.
 */
@CodeGroup("cezanne-core")
public class CezanneTabbedPaneControlBox extends JComponent implements UIResource {

	private static final long serialVersionUID = 1L;

	protected CezanneTabbedPaneUI tabbedPaneUI;

	protected boolean scrollable;

	public CezanneTabbedPaneControlBox(CezanneTabbedPaneUI tabbedPaneUI) {
		this.tabbedPaneUI = tabbedPaneUI;
		setOpaque(false);
		updateUI();
	}

	@Override
	public void updateUI() {
		setUI(CezanneTabbedPaneControlBoxUI.createUI(this));
		getControlBoxUI().setArrowsVisible(true);
	}

	public CezanneTabbedPaneControlBoxUI getControlBoxUI() {
		return (CezanneTabbedPaneControlBoxUI) ui;
	}

	public CezanneTabbedPaneUI getTabbedPaneUI() {
		return tabbedPaneUI;
	}

	/**
	 * Sets whether the box takes room for its arrows; without, it has no size. The arrows stay
	 * visible, so that the layout doesn't revalidate the pane each time it measures.
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public Dimension getPreferredSize() {
		return scrollable ? super.getPreferredSize() : new Dimension();
	}

	public boolean isScrollable() {
		return scrollable;
	}

	/**
	 * @param scrollable whether to measure the box with its arrows shown
	 * @param horizontal whether to give the width, else the height
	 * @return the room the box takes along the tabs, its gap included
	 */
	public int getExtent(boolean scrollable, boolean horizontal) {
		boolean old = this.scrollable;
		this.scrollable = scrollable;
		Dimension size = getPreferredSize();
		this.scrollable = old;
		int extent = horizontal ? size.width : size.height;
		return extent > 0 ? extent + getGap() : 0;
	}

	public int getGap() {
		return getControlBoxUI().getGap();
	}

	/**
	 * @return the side of its room that the box keeps to
	 */
	public CezanneDirection getAlignment() {
		return getControlBoxUI().getDirection();
	}
}
