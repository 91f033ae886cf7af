package de.gardarix.bizlaf;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTable;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTree;
import de.gardarix.cezanne.util.ResourceLocator;

import javax.swing.UIDefaults;

/**
 * The BizLaf look and feel: Cezanne with the BizLaf menu items and popup menu border, and its
 * theme beside {@link DefaultThemeResources}.
 */
public class BizLafLookAndFeel extends CezanneLookAndFeel {

	private static final long serialVersionUID = 1L;

	protected static final String[][] BIZLAF_UI_CLASSES = {
		{"MenuItemUI", "de.gardarix.bizlaf.menu.BizLafMenuItemUI"},
		{"CheckBoxMenuItemUI", "de.gardarix.bizlaf.menu.BizLafCheckBoxMenuItemUI"},
		{"RadioButtonMenuItemUI", "de.gardarix.bizlaf.menu.BizLafRadioButtonMenuItemUI"},
		{"PopupMenuUI", "de.gardarix.bizlaf.PopupMenuBorderUI"},
	};

	@Override
	public String getName() {
		return "BizLaf";
	}

	@Override
	public String getDescription() {
		return "BizLaf look and feel";
	}

	@Override
	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);
		putUIClasses(table, BIZLAF_UI_CLASSES);
	}

	/** The table and tree services style the cells in place of the Cezanne ones. */
	@Override
	protected void initComponentDefaults(UIDefaults table) {
		super.initComponentDefaults(table);
		table.put(CezannePropertiesTable.TABLE_SERVICE.getName(), new DefaultTableService());
		table.put(CezannePropertiesTree.TREE_SERVICE.getName(), new DefaultTreeService());
	}

	@Override
	protected ResourceLocator createThemeFileLocator() {
		return new ResourceLocator.UrlResourceLocator(1f, DefaultThemeResources.getResource(""));
	}
}
