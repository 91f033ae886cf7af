package de.gardarix.cezanne.swing.tree;

import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.CezanneTreeUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTreeCell;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JTree;

/**
 * Ein Delegate, das für einen CezanneTree die Zellen repräsentiert.
 * 
 */
@CodeGroup("cezanne-core")
public class TreeCellDelegate extends SubRegionDelegate<CezanneTreeUI, JTree> implements
		CezannePropertiesTreeCell {
	/**
	 * Erzeugt ein neues Objekt von <code>TreeCellDelegate</code>
	 * 
	 * @param delegation
	 *            Die delegierte UI-Klasse
	 */
	public TreeCellDelegate(CezanneTreeUI delegation) {
		super(delegation, CezanneSwingRegions.TREE_CELL);
	}

	/*
	 * (non-Javadoc)
	 * @see de.gardarix.cezanne.SubRegionDelegate#getRegionState()
	 */
	@Override
	public int getRegionState() {
		return 16;
	}
}
