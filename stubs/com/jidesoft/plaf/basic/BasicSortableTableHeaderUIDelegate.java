// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/** Stand-in: the part of a sortable header's delegate that paints each header cell with its renderer. */
public class BasicSortableTableHeaderUIDelegate {
	protected final JTableHeader _header;
	protected final CellRendererPane _rendererPane;

	public BasicSortableTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
		_header = header;
		_rendererPane = rendererPane;
	}

	protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex, Object value, boolean selected,
			boolean hasFocus, boolean isRollover) {
		TableCellRenderer renderer = _header.getColumnModel().getColumn(columnIndex).getHeaderRenderer();
		if (renderer == null) {
			renderer = _header.getDefaultRenderer();
		}
		JTable table = _header.getTable();
		Component c = renderer.getTableCellRendererComponent(table, value, selected, hasFocus, -1, columnIndex);
		_rendererPane.paintComponent(g, c, _header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
	}
}
