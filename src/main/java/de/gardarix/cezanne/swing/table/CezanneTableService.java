package de.gardarix.cezanne.swing.table;

import de.gardarix.cezanne.CezanneSerializable;
import de.gardarix.cezanne.swing.CezanneTableUI;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;

/**
 * A CezanneTableService is used to style the table cell renderer and editor
 * components.
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneTableService implements CezanneSerializable {
	private static final long serialVersionUID = 1L;

	public static boolean alternateRow = false;

	/**
	 * Format the standard CellRenderer cell.
	 * 
	 * @param tableUI
	 *            the tableUI instance.
	 * @param renderComponent
	 *            the renderer cell component
	 * @param rowIndex
	 *            the row index of the renderer cell
	 * @param columnIndex
	 *            the column index of the renderer cell
	 */
	@PrivateAPI
	public void styleRenderComponent(CezanneTableUI tableUI, Component renderComponent, int rowIndex, int columnIndex) {
	}

	/**
	 * Format the standard Editor Component.
	 * 
	 * @param tableUI
	 *            the tableUI instance.
	 * @param editComponent
	 *            the editor component
	 */
	@PrivateAPI
	public void styleEditComponent(CezanneTableUI tableUI, Component editComponent) {
	}
}
