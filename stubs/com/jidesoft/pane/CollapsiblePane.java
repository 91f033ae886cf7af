// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.pane;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.jidesoft.plaf.basic.BasicCollapsiblePaneTitlePane;

/**
 * Stand-in: a pane of a title pane and a content panel that it shows or hides (collapses), holding
 * its title, icons and display flags.
 */
public class CollapsiblePane extends JComponent {
	private static final long serialVersionUID = 1L;

	private final String title;
	private final JComponent actualComponent = new JPanel();
	private int style;
	private int slidingDirection = SwingConstants.SOUTH;
	private boolean collapsed;
	private boolean emphasized;
	private boolean showTitleBar = true;
	private boolean contentAreaFilled = true;
	private boolean focusPainted = true;
	private Icon collapsedIcon;
	private Icon expandedIcon;

	public CollapsiblePane(String title) {
		this.title = title;
		setLayout(new BorderLayout());
		add(new BasicCollapsiblePaneTitlePane(this), BorderLayout.NORTH);
		add(actualComponent, BorderLayout.CENTER);
		updateUI();
	}

	public String getTitle() {
		return title;
	}

	/** @return the panel holding the content */
	public JComponent getActualComponent() {
		return actualComponent;
	}

	public int getStyle() {
		return style;
	}

	public int getSlidingDirection() {
		return slidingDirection;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public void setCollapsed(boolean collapsed) {
		boolean old = this.collapsed;
		this.collapsed = collapsed;
		actualComponent.setVisible(!collapsed);
		firePropertyChange("collapsed", old, collapsed);
		revalidate();
	}

	public boolean isEmphasized() {
		return emphasized;
	}

	public boolean isShowTitleBar() {
		return showTitleBar;
	}

	public boolean isContentAreaFilled() {
		return contentAreaFilled;
	}

	public void setFocusPainted(boolean focusPainted) {
		this.focusPainted = focusPainted;
		repaint();
	}

	public Icon getCollapsedIcon() {
		return collapsedIcon;
	}

	public void setCollapsedIcon(Icon collapsedIcon) {
		this.collapsedIcon = collapsedIcon;
		repaint();
	}

	public Icon getExpandedIcon() {
		return expandedIcon;
	}

	public void setExpandedIcon(Icon expandedIcon) {
		this.expandedIcon = expandedIcon;
		repaint();
	}

	@Override
	public String getUIClassID() {
		return "CollapsiblePaneUI";
	}

	@Override
	public void updateUI() {
		setUI(UIManager.getUI(this));
	}
}
