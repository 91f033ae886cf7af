/*
 * Declares the regions of the JIDE components as constants, which CezanneJideExtension.filterState
 * finds and registers when their names are not yet known. Sixteen of them give a JIDE uiClassID
 * and the full name of a delegate class built from PACKAGE; the last three give only a region
 * name. CezanneJideExtension.customize walks the same constants and puts each uiClassID with its
 * delegate class name into the defaults. It skips any region where either of the two is null.
 */
package de.gardarix.cezanne.jide;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.util.integrated.CodeGroup;

/**
 * The regions of the JIDE components: each maps a JIDE uiClassID to its Cezanne delegate, and
 * names the region their styles are selected by. {@link CezanneJideExtension} registers them.
 */
@CodeGroup("cezanne-jide-common")
public class JideStyles {

	/**
	 * The trailing dot lets a simple class name be appended, e.g. PACKAGE + "CezanneJideButtonUI"
	 * gives "de.gardarix.cezanne.jide.ui.CezanneJideButtonUI". These names are plain strings, so
	 * nothing at compile time checks them; moving or renaming a delegate class requires changing
	 * them here.
	 */
	private static final String PACKAGE = "de.gardarix.cezanne.jide.ui.";

	/**
	 * After customize, the defaults map "JideButtonUI" to that class name, so Swing creates this
	 * delegate for every JideButton.
	 */
	public static final CezanneRegion JIDE_BUTTON = new CezanneRegion("JideButton", "JideButtonUI", PACKAGE + "CezanneJideButtonUI");

	public static final CezanneRegion SPLIT_BUTTON = new CezanneRegion("JideSplitButton", "JideSplitButtonUI", PACKAGE + "CezanneJideSplitButtonUI");

	public static final CezanneRegion JIDE_TABBED_PANE = new CezanneRegion("JideTabbedPane", "JideTabbedPaneUI", PACKAGE + "CezanneJideTabbedPaneUI");

	public static final CezanneRegion GRIPPER = new CezanneRegion("Gripper", "GripperUI", PACKAGE + "CezanneJideGripperUI");

	public static final CezanneRegion JIDE_POPUP = new CezanneRegion("JidePopup", "JidePopupUI", PACKAGE + "CezanneJidePopupUI");

	public static final CezanneRegion SIDE_PANE = new CezanneRegion("SidePane", "SidePaneUI", PACKAGE + "CezanneJideDockingSidePaneUI");

	public static final CezanneRegion COLLAPSIBLE_PANE = new CezanneRegion("CollapsiblePane", "CollapsiblePaneUI", PACKAGE + "CezanneJideCollapsiblePaneAUI");

	public static final CezanneRegion COMMAND_BAR = new CezanneRegion("CommandBar", "CommandBarUI", PACKAGE + "CezanneJideCommandBarAUI");

	public static final CezanneRegion CHEVRON = new CezanneRegion("Chevron", "ChevronUI", PACKAGE + "CezanneJideChevronAUI");

	public static final CezanneRegion DOCKABLE_FRAME = new CezanneRegion("DockableFrame", "DockableFrameUI", PACKAGE + "CezanneJideDockableFrameAUI");

	public static final CezanneRegion CHART = new CezanneRegion("Chart", "ChartUI", PACKAGE + "CezanneJideChartAUI");

	public static final CezanneRegion EX_COMBO_BOX = new CezanneRegion("ExComboBox", "ExComboBoxUI", PACKAGE + "CezanneJideExComboBoxUI");

	public static final CezanneRegion JIDE_TABLE = new CezanneRegion("JideTable", "JideTableUI", PACKAGE + "CezanneJideTableJideUI");

	public static final CezanneRegion HIERARCHICAL_TABLE = new CezanneRegion("HierarchicalTable", "HierarchicalTableUI", PACKAGE + "CezanneJideTableHierarchicalUI");

	public static final CezanneRegion TREE_TABLE = new CezanneRegion("TreeTable", "TreeTableUI", PACKAGE + "CezanneJideTableTreeUI");

	public static final CezanneRegion SORTABLE_TABLE_HEADER = new CezanneRegion("SortableTableHeader", "SortableTableHeaderUI", PACKAGE + "CezanneJideTableHeaderSortableUI");

	/**
	 * A region built from a name alone is still registered and can have styles selected by it;
	 * customize puts a delegate into the defaults only for regions whose uiClassID and class name
	 * are both non-null.
	 */
	public static final CezanneRegion STATUS_BAR = new CezanneRegion("StatusBar");

	public static final CezanneRegion MEMORY_STATUS_BAR_ITEM = new CezanneRegion("MemoryStatusBarItem");

	public static final CezanneRegion BREADCRUMB_BAR = new CezanneRegion("BreadcrumbBar");
}
