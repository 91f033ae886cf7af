// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.grid;

import javax.swing.JTable;

/** Stand-in: a table that can choose its cell renderers by the context of each cell. */
public class ContextSensitiveTable extends JTable {
	private static final long serialVersionUID = 1L;

	private boolean cellRendererManagerEnabled = true;

	public void setCellRendererManagerEnabled(boolean cellRendererManagerEnabled) {
		this.cellRendererManagerEnabled = cellRendererManagerEnabled;
	}
}
