package de.gardarix.cezanne.swing.tableheader;

import de.gardarix.cezanne.CezanneSerializable;
import de.gardarix.cezanne.swing.CezanneTableHeaderUI;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;

/**
 * The CezanneTableHeaderService is responsible to style the table headers cell.
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneTableHeaderService implements CezanneSerializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Format the standard CellRenderer cell.
	 * 
	 * @param headerUI
	 *            the tableHeaderUI instance.
	 * @param renderComponent
	 *            the renderer cell component
	 * @param columnIndex
	 *            the column index of the table column
	 */
	@PrivateAPI
	public void styleRenderComponent(CezanneTableHeaderUI headerUI, Component renderComponent, int columnIndex) {
	}
}
