package de.gardarix.bizlaf;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

/**
 * What the table and tree services share in styling a cell's renderer or editor component.
 */
public class DefaultCellStyling {

	/** The border of a text editor in a table cell. */
	public static final Border TEXT_EDITOR_BORDER = new BorderUIResource.EmptyBorderUIResource(0, 2, 0, 2);

	/**
	 * @return the component that carries the cell's style: the renderer or editor component itself if
	 *         it is a Swing component, otherwise null
	 */
	public static JComponent getCarrierComponent(Component component) {
		return component instanceof JComponent ? (JComponent) component : null;
	}
}
