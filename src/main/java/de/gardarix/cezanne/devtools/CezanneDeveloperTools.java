package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.CezanneKeyEventPostProcessor;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * The developer tools of a Cezanne look and feel: binds the tool actions to the key strokes their
 * settings name. A setting is read from the UI defaults under the name of its property, else its
 * default applies. The look and feel's {@link de.gardarix.cezanne.KeyboardFocusHook} installs the
 * key binding dispatcher as key event post-processor where its setting is true, so that the bound
 * keys run their actions.
 */
@CodeGroup("cezanne-devtools")
public class CezanneDeveloperTools {

	protected static final Logger LOG = Logger.getLogger(CezanneDeveloperTools.class);

	/** Counter shared by the developer tools; 0 unless a tool sets it. */
	public static int counter;

	/** The look and feel the tools belong to. */
	protected CezanneLookAndFeel context;

	/** The key bindings of the tools. */
	protected final CezanneKeyEventPostProcessor bindings = new CezanneKeyEventPostProcessor();

	public CezanneLookAndFeel getContext() {
		return context;
	}

	public CezanneKeyEventPostProcessor getBindings() {
		return bindings;
	}

	/**
	 * Binds the keys for the given look and feel.
	 */
	public void install(CezanneLookAndFeel context) {
		this.context = context;
		registerPropertyHandlers();
	}

	public void uninstall() {
		stopThemeDesigner();
	}

	/**
	 * Binds the benchmarks and the tools of the core.
	 */
	public void registerPropertyHandlers() {
		bindAction(bindings, "repaintBenchmarkKey", "ctrl alt shift R", new RepaintBenchmark());
		bindAction(bindings, "paintTimerKey", "ctrl alt shift T", new PaintTimer());
		bindAction(bindings, "resizeBenchmarkKey", "ctrl alt shift Z", new ResizeBenchmark());
		bindAction(bindings, "heatMapKey", "ctrl alt shift E", new HeatMapAction());
		bindAction(bindings, "doubleBufferKey", "ctrl alt shift G", new DoubleBufferToggleAction());
		bindAction(bindings, "themeBenchmarkKey", "ctrl alt shift N", new ThemeBenchmarkAction());
		bindAction(bindings, "alternateThemeBenchmarkKey", "ctrl alt shift O", new AlternateThemeBenchmarkAction());
		bindAction(bindings, "cycleLogLevelKey", "ctrl alt shift V", new CycleLogLevelAction());
		bindAction(bindings, "clipboardCopyKey", "ctrl alt shift Y", new ClipboardCopyAction());
		bindAction(bindings, "serviceKey", "ctrl alt shift X", new CezanneServiceAction());
		if (this instanceof ThemeDesignerTools) {
			bindAction(bindings, "toggleFlagsKey", "ctrl alt shift F", new ToggleFlagsAction((ThemeDesignerTools) this));
		}
	}

	/**
	 * Binds the action to the key stroke of the setting.
	 */
	protected void bindAction(KeyBindingDispatcher bindings, CezanneProperty<String> property, Action action) {
		bindAction(bindings, property.getName(), property.getDefaultValue(context), action);
	}

	/**
	 * Binds the action to the key stroke of the setting of the given name; the binding takes that
	 * name. A setting that names no key stroke binds nothing.
	 */
	protected void bindAction(KeyBindingDispatcher bindings, String name, String defaultKeyStroke, Action action) {
		String text = getSetting(name, defaultKeyStroke);
		KeyStroke keyStroke = text == null ? null : KeyStroke.getKeyStroke(text);
		if (keyStroke == null) {
			LOG.warn(this, "No key stroke for " + name + ": " + text);
			return;
		}
		bindings.register(new KeyBinding(name, keyStroke, action));
	}

	protected String getSetting(String name, String defaultValue) {
		Object value = UIManager.get(name);
		return value instanceof String ? (String) value : defaultValue;
	}

	/**
	 * @return whether the theme designer was started; these tools have none
	 */
	public boolean startThemeDesigner() {
		return false;
	}

	/**
	 * @return whether an open theme designer was closed
	 */
	public boolean stopThemeDesigner() {
		return false;
	}

	/**
	 * Adds a theme value of the application to the theme designer; these tools have none.
	 */
	public <T, V extends T> void addCustomThemeProperty(String name, Class<T> clazz, V value, String description) {
	}
}
