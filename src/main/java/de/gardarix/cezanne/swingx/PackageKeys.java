/*
 * Holds the keys for the SwingX support: the package name, a flag that SwingXUIDefaults reads when
 * installing, and region constants that pair a SwingX component region with a UI key and a
 * delegate class name built from the package name.
 */
package de.gardarix.cezanne.swingx;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-swingx")
public class PackageKeys
{
	static public final String packageName = PackageKeys.class.getPackage()
	    .getName();

	/**
	 * When true, SwingXUIDefaults.applyToAllRegions installs only the first region it gets and
	 * stops; it is false unless set.
	 */
	static public boolean stopAfterFirst;

	/** The regions of the SwingX components that have Cezanne delegates. */
	static public final CezanneRegion TASK_PANE = new CezanneRegion("TaskPane", "swingx/TaskPaneUI", packageName + ".ui.CezanneSwingXTaskPaneUI");

	static public final CezanneRegion TASK_PANE_CONTAINER = new CezanneRegion("TaskPaneContainer", "swingx/TaskPaneContainerUI", packageName + ".ui.CezanneSwingXTaskPaneContainerUI");

	static public final CezanneRegion DATE_PICKER = new CezanneRegion("DatePicker", "DatePickerUI", packageName + ".ui.CezanneSwingXDatePickerUI");

	static public final CezanneRegion TIP_OF_THE_DAY = new CezanneRegion("TipOfTheDay", "swingx/TipOfTheDayUI", packageName + ".ui.CezanneTipOfTheDayUI");

	protected static final String secondaryKey = new StringBuilder().append(packageName).append("").toString();

	protected static final String primaryKey = new StringBuilder().append(packageName).append("").toString();
}
