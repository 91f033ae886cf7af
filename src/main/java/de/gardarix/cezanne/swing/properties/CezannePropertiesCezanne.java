/*
 * Declares the settings of the look and feel as a whole, each a property of type String: six are
 * built without a default value, and the remaining eleven are developer tool key strokes whose
 * defaults all combine ctrl alt shift with one letter.
 */
package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The settings of the look and feel as a whole; each is read as text and bound by a property binding.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesCezanne {

	/**
	 * Built with the two-argument constructor, so it carries no default of its own, as do the next
	 * five.
	 */
	CezanneProperty<String> COMPONENT_ORIENTATION = new CezanneProperty<String>("componentOrientation", String.class);

	CezanneProperty<String> RENDERING_HINT = new CezanneProperty<String>("renderingHint", String.class);

	CezanneProperty<String> KEY_EVENT_POST_PROCESSOR = new CezanneProperty<String>("keyEventPostProcessor", String.class);

	CezanneProperty<String> REPAINT_MANAGER = new CezanneProperty<String>("repaintManager", String.class);

	CezanneProperty<String> UI_SCALE = new CezanneProperty<String>("uiScale", String.class);

	CezanneProperty<String> DYNAMIC_LAYOUT = new CezanneProperty<String>("dynamicLayout", String.class);

	/** The key strokes of the developer tools, each with its default. */
	CezanneProperty<String> TOGGLE_INSPECTOR_KEY = new CezanneProperty<String>("toggleInspectorKey", String.class, "ctrl alt shift I");

	/**
	 * The default ends in H; the eleven key stroke defaults end in eleven different letters: I, H,
	 * B, P, C, U, L, W, D, S and M.
	 */
	CezanneProperty<String> TOGGLE_HIGHLIGHTING_KEY = new CezanneProperty<String>("toggleHighlightingKey", String.class, "ctrl alt shift H");

	CezanneProperty<String> TOGGLE_BOUNDS_KEY = new CezanneProperty<String>("toggleBoundsKey", String.class, "ctrl alt shift B");

	CezanneProperty<String> TOGGLE_REPAINT_DEBUG_KEY = new CezanneProperty<String>("toggleRepaintDebugKey", String.class, "ctrl alt shift P");

	CezanneProperty<String> DUMP_HIERARCHY_KEY = new CezanneProperty<String>("dumpHierarchyKey", String.class, "ctrl alt shift C");

	CezanneProperty<String> DUMP_DEFAULTS_KEY = new CezanneProperty<String>("dumpDefaultsKey", String.class, "ctrl alt shift U");

	CezanneProperty<String> RELOAD_THEME_KEY = new CezanneProperty<String>("reloadThemeKey", String.class, "ctrl alt shift L");

	CezanneProperty<String> SWITCH_THEME_KEY = new CezanneProperty<String>("switchThemeKey", String.class, "ctrl alt shift W");

	CezanneProperty<String> THEME_DESIGNER_KEY = new CezanneProperty<String>("themeDesignerKey", String.class, "ctrl alt shift D");

	CezanneProperty<String> SCREENSHOT_KEY = new CezanneProperty<String>("screenshotKey", String.class, "ctrl alt shift S");

	CezanneProperty<String> MEMORY_INFO_KEY = new CezanneProperty<String>("memoryInfoKey", String.class, "ctrl alt shift M");
}
