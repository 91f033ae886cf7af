package de.gardarix.cezanne.jide;

import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.tableheader.CezanneTableHeaderCellUI;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.plaf.TableHeaderUI;
import javax.swing.table.JTableHeader;

/**
 * Paints the background of a header cell of a JIDE table in the header cell region, through the
 * cell UI the header's delegate gives.
 */
@CodeGroup("cezanne-jide-grids")
public class JideCellPainter {

	/** A header delegate that has its cells painted by a Cezanne cell UI. */
	public interface JideCellPainterSupport {
		CezanneUI<JTableHeader> getUI();

		CezanneTableHeaderCellUI getHeaderCellUI(int columnIndex, int rolloverX, Object value, boolean hasFocus,
				boolean isSelected, boolean isRollover);
	}

	private JideCellPainter() {
	}

	public static void paintHeaderCell(JTableHeader header, Graphics g, Rectangle cellRect, int rolloverX,
			int columnIndex, Object value, boolean selected, boolean hasFocus, boolean isRollover) {
		TableHeaderUI ui = header.getUI();
		if (!(ui instanceof JideCellPainterSupport)) {
			return;
		}
		CezanneTableHeaderCellUI cellUI = ((JideCellPainterSupport) ui).getHeaderCellUI(columnIndex, rolloverX, value,
				hasFocus, selected, isRollover);
		if (cellUI != null) {
			cellUI.paint(g, cellRect.x, cellRect.y, cellRect.width, cellRect.height, columnIndex);
		}
	}
}
