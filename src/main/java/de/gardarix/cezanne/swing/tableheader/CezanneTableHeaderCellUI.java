/*
 * Paints a single table header cell as a sub-region of the header UI and reports that cell's
 * state. The paint method stores the column index and bounds before delegating to paintRegion, and
 * getRegionState and isRollover read that stored index. The static paintCount is shared with
 * HeaderCellRenderer, which reads it to decide whether to bump CezanneProperty.stateCounter.
 */
package de.gardarix.cezanne.swing.tableheader;

import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.CezanneTableHeaderUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTableHeaderCell;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Graphics;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneTableHeaderCellUI extends SubRegionDelegate<CezanneTableHeaderUI, JTableHeader> implements
		CezannePropertiesTableHeaderCell {

	protected int columnIndex;

	public CezanneTableHeaderCellUI(CezanneTableHeaderUI tableHeaderUI) {
		super(tableHeaderUI, CezanneSwingRegions.TABLE_HEADER_CELL);
	}

	/**
	 * Returns the state of the cell depending on mouse rollovers and column
	 * dragging.
	 */
	@Override
	public int getRegionState() {
		JTableHeader jcomp = getJComponent();
		// A disabled header returns 1 on its own, with no rollover or drag bits added.
		if (!jcomp.isEnabled())
			return 1;

		int cState = 0;

		if (isRollover())
			cState |= 2;

		TableColumn draggedColumn = jcomp.getDraggedColumn();
		if (draggedColumn != null) {
			int draggedColumnIndex = componentUI.getColumnIndex(draggedColumn);
			if (draggedColumnIndex == columnIndex) {
				// The bits combine. A rolled-over column that is also being dragged yields 2 | 4 =
				// 6.
				cState |= 4;
			}
		}
		return cState;
	}

	/**
	 * Static, so it counts across every instance.
	 */
	public static int paintCount;

	@PrivateAPI
	public void paint(Graphics g, int x, int y, int width, int height, int columnIndex) {
		int pc = paintCount;
		// Must be set before paintRegion, because the state queries read this index.
		this.columnIndex = columnIndex;
		setRegionBounds(x, y, width, height);
		super.paintRegion(g);
		if (CezanneProperty.stateCounter != 0)
			paintCount = pc + 1;
	}

	/**
	 * This method should return whether the cells header is hovered by an
	 * rollover cursor
	 */
	@Override
	public boolean isRollover() {
		// An index of -1 is never treated as rolled over.
		if (columnIndex == -1)
			return false;
		if (columnIndex == componentUI.getRolloverColumn())
			return true;
		return false;
	}

	/**
	 * Not supported.
	 */
	@Override
	public void setEnabled(boolean bool) {
		throw new UnsupportedOperationException();
	}
}
