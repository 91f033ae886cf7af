/*
 * Service object for list UIs: it holds the static trackingEnabled flag that
 * CezanneListCellRenderer reads and flips, and has an empty styleRenderComponent hook that takes
 * the UI, the render component and a row.
 */
package de.gardarix.cezanne.swing.list;

import de.gardarix.cezanne.CezanneSerializable;
import de.gardarix.cezanne.swing.CezanneListUI;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;

@PrivateAPI
@CodeGroup("cezanne-core") public class CezanneListService implements CezanneSerializable {
	
	private static final long serialVersionUID = 1l;
	
	/**
	 * Static, so every renderer and every service instance shares this one value.
	 */
	public static boolean trackingEnabled;
	
	@PrivateAPI
	public void styleRenderComponent(CezanneListUI ui, Component c, int row) {
	}

}
