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

	CezanneProperty<String> COMPONENT_ORIENTATION = new CezanneProperty<String>("componentOrientation", String.class);

	CezanneProperty<String> RENDERING_HINT = new CezanneProperty<String>("renderingHint", String.class);

	CezanneProperty<String> KEY_EVENT_POST_PROCESSOR = new CezanneProperty<String>("keyEventPostProcessor", String.class);

	CezanneProperty<String> REPAINT_MANAGER = new CezanneProperty<String>("repaintManager", String.class);

	CezanneProperty<String> UI_SCALE = new CezanneProperty<String>("uiScale", String.class);

	CezanneProperty<String> DYNAMIC_LAYOUT = new CezanneProperty<String>("dynamicLayout", String.class);

	/** The key strokes of the developer tools. */
	CezanneProperty<String> TOGGLE_INSPECTOR_KEY = new CezanneProperty<String>("toggleInspectorKey", String.class);

	CezanneProperty<String> TOGGLE_HIGHLIGHTING_KEY = new CezanneProperty<String>("toggleHighlightingKey", String.class);

	CezanneProperty<String> TOGGLE_BOUNDS_KEY = new CezanneProperty<String>("toggleBoundsKey", String.class);

	CezanneProperty<String> TOGGLE_REPAINT_DEBUG_KEY = new CezanneProperty<String>("toggleRepaintDebugKey", String.class);

	CezanneProperty<String> DUMP_HIERARCHY_KEY = new CezanneProperty<String>("dumpHierarchyKey", String.class);

	CezanneProperty<String> DUMP_DEFAULTS_KEY = new CezanneProperty<String>("dumpDefaultsKey", String.class);

	CezanneProperty<String> RELOAD_THEME_KEY = new CezanneProperty<String>("reloadThemeKey", String.class);

	CezanneProperty<String> SWITCH_THEME_KEY = new CezanneProperty<String>("switchThemeKey", String.class);

	CezanneProperty<String> THEME_DESIGNER_KEY = new CezanneProperty<String>("themeDesignerKey", String.class);

	CezanneProperty<String> SCREENSHOT_KEY = new CezanneProperty<String>("screenshotKey", String.class);

	CezanneProperty<String> MEMORY_INFO_KEY = new CezanneProperty<String>("memoryInfoKey", String.class);
}
