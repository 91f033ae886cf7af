/*
 * Delegate for the icon-column sub-region of a popup menu UI, bound to
 * CezanneSwingRegions.POPUP_MENU_ICON_COLUMN when it is created. getColumnValue reads the
 * COLUMN_VALUE property from the delegate's current context.
 */
package de.gardarix.cezanne.swing.popupmenu;

import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swing.CezannePopupMenuUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesPopupMenuIconColumn;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JPopupMenu;

@CodeGroup("cezanne-core")
public class CezannePopupMenuIconColumn extends SubRegionDelegate<CezannePopupMenuUI, JPopupMenu> implements CezannePropertiesPopupMenuIconColumn {
	
	/**
	 * Static flag read by CezannePopupMenuLayout.invalidateLayout; there, any nonzero value makes
	 * each invalidation increment CezanneProperty.counter.
	 */
	public static int tracingFlag;
	
	public CezannePopupMenuIconColumn(CezannePopupMenuUI ui) {
		super(ui, CezanneSwingRegions.POPUP_MENU_ICON_COLUMN);
	}

	public int getColumnValue() {
		// The property must give a non-null value here, or intValue throws NullPointerException.
		return COLUMN_VALUE.get(getContext()).intValue();
	}

}
