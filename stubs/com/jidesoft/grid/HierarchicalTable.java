// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.grid;

import java.awt.Color;

/** Stand-in: a table whose rows can open child components, holding the background of the margin beside them. */
public class HierarchicalTable extends ContextSensitiveTable {
	private static final long serialVersionUID = 1L;

	private Color marginBackground;

	public void setMarginBackground(Color marginBackground) {
		this.marginBackground = marginBackground;
		repaint();
	}

	@Override
	public String getUIClassID() {
		return "HierarchicalTableUI";
	}
}
