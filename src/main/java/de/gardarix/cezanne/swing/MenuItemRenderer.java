package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.JPopupMenu;

/**
 * Lays out and paints the menu items, and the icon column of the popup menu holding them.
 */
@CodeGroup("cezanne-core")
public interface MenuItemRenderer extends Serializable {

	/**
	 * Forgets the column widths shared by the items of the given popup menu.
	 */
	void resetLayout(JPopupMenu popup);

	Dimension getPreferredSize(CezanneRegionUI<?> region);

	void paint(CezanneRegionUI<?> region, Graphics g);

	void paintIconColumn(CezannePopupMenuUI popup, Graphics g);
}
