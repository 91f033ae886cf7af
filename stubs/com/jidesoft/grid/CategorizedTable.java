// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.grid;

import javax.swing.Icon;

/** Stand-in: a table of rows in categories, holding the icons of its ascending and descending sort. */
public class CategorizedTable extends ContextSensitiveTable {
	private static final long serialVersionUID = 1L;

	private Icon ascendingIcon;
	private Icon descendingIcon;

	public Icon getAscendingIcon() {
		return ascendingIcon;
	}

	public void setAscendingIcon(Icon ascendingIcon) {
		this.ascendingIcon = ascendingIcon;
		repaint();
	}

	public Icon getDescendingIcon() {
		return descendingIcon;
	}

	public void setDescendingIcon(Icon descendingIcon) {
		this.descendingIcon = descendingIcon;
		repaint();
	}

	@Override
	public String getUIClassID() {
		return "TreeTableUI";
	}
}
