// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.plaf.basic;

import javax.swing.CellRendererPane;
import javax.swing.JTable;

/** Stand-in: the part of a table delegate that holds its table and the renderer pane its cells are painted through. */
public class BasicTreeTableUIDelegate extends BasicJideTableUIDelegate {
	public BasicTreeTableUIDelegate(JTable table, CellRendererPane rendererPane) {
		super(table, rendererPane);
	}
}
