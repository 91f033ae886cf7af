// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.navigation;

import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

/** Stand-in: a bar of buttons for the steps of a path, holding the icons shown between and after them. */
public class BreadcrumbBar extends JPanel {
	private static final long serialVersionUID = 1L;

	private Icon nextIcon;
	private Icon dropDownIcon;

	public BreadcrumbBar() {
		super(new FlowLayout(FlowLayout.LEADING, 0, 0));
	}

	public Icon getNextIcon() {
		return nextIcon;
	}

	public void setNextIcon(Icon nextIcon) {
		this.nextIcon = nextIcon;
		repaint();
	}

	public Icon getDropDownIcon() {
		return dropDownIcon;
	}

	public void setDropDownIcon(Icon dropDownIcon) {
		this.dropDownIcon = dropDownIcon;
		repaint();
	}
}
