package de.gardarix.cezanne.versatile;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.util.integrated.CodeGroup;

/**
 * The regions that panels of several component libraries share (docking, task and collapsible
 * panes), so that one style serves the same kind of panel in each library.
 */
@CodeGroup("cezanne-core")
public class PanelStyleBinding {

	/** The title pane of a collapsible pane. */
	public static final CezanneRegion defaultBinding = new CezanneRegion("CollapsiblePaneTitlePane");

	public static final CezanneRegion DOCK_PANEL = new CezanneRegion("DockPanel");

	public static final CezanneRegion DOCKED_FRAME = new CezanneRegion("DockedFrame");

	public static final CezanneRegion SLIDING_FRAME = new CezanneRegion("SlidingFrame");

	public static final CezanneRegion DOCKING_ROOT = new CezanneRegion("DockingRoot", null, null);

	public static final CezanneRegion TASK_PANE_TITLE = new CezanneRegion("TaskPaneTitle");

	public static final CezanneRegion TASK_PANE_CONTENT = new CezanneRegion("TaskPaneContent");

	public static final CezanneRegion PRIMARY_COMPONENT_REGION = new CezanneRegion("PrimaryComponent", null, null);

	public static final CezanneRegion SECONDARY_COMPONENT_REGION = new CezanneRegion("SecondaryComponent", null, null);
}
