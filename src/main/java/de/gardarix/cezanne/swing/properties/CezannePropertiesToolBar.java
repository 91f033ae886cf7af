package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneColorProperty;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesToolBar {

	/** The colours of the drag window while a tool bar is dragged: docking border, floating border, docking and floating background. */
	CezanneColorProperty FillRenderer = new CezanneColorProperty("dockingBorderColor", Color.RED);

	CezanneColorProperty ThumbRenderer = new CezanneColorProperty("floatingBorderColor", Color.DARK_GRAY);

	CezanneColorProperty TrackRenderer = new CezanneColorProperty("dockingColor", Color.LIGHT_GRAY);

	CezanneColorProperty MouseListenerToggle = new CezanneColorProperty("floatingColor", Color.LIGHT_GRAY);

	/** Whether the tool bar lays out its components by a {@code ToolBarDockLayout}. */
	CezanneProperty<Boolean> DockLayoutEnabled = new CezanneProperty<Boolean>("dockLayout", Boolean.class, Boolean.FALSE);
}
