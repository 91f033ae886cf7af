/*
 * Adds developer key bindings on top of the superclass's handlers: inspector, highlighting,
 * bounds, repaint debugging, dumps, theme reload and switch, theme designer, screenshots and
 * memory info. It creates a single CezanneThemeDesigner for this instance on first use and opens,
 * restarts or closes it. Custom color properties are placed into the look-and-feel UIDefaults and
 * also recorded in a PropertyList. That list is loaded lazily with JAXB from resources named in
 * the product properties, following their parent chain.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.ProductProperties;
import de.gardarix.cezanne.color.CezanneColorRegular;
import de.gardarix.cezanne.devtools.binding.ValueHolder;
import de.gardarix.cezanne.devtools.theme.designer.CezanneThemeDesigner;
import de.gardarix.cezanne.swing.properties.CezannePropertiesCezanne;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.UIDefaults;

@CodeGroup("cezanne-devtools")
public class ThemeDesignerTools extends CezanneDeveloperTools {
	/**
	 * Filled by the static block: [0] is the product property key naming the properties resource,
	 * [1] the warning text for JAXB failures, [2] the prefix of the unsupported-type message.
	 */
	private static final String[] strings;
	protected CezanneThemeDesigner designer;
	protected PropertyList properties;
	public static boolean themeDirty = false;

	static {
		// Fills the slots in order through the next counter: next = -1 writes slot 0 and moves to
		// 0, 0 writes slot 1 and moves to 1, and 1 writes slot 2 and publishes the array to
		// strings.
		String[] result = new String[3];
		String[] array = result;
		int slot = 0;
		String encoded = "";
		int next = -1;
		outer: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int index = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] target = buffer;
					int position = index;
					while (true) {
						char c = target[position];
						char x;
						switch (index % 5) {
							case 0: {
								x = '\u0017';
								break;
							}
							case 1: {
								x = 'r';
								break;
							}
							case 2: {
								x = '\u001f';
								break;
							}
							case 3: {
								x = 'c';
								break;
							}
							default: {
								x = 'E';
								break;
							}
						}
						target[position] = (char) (c ^ x);
						index++;
						if (limit != 0) {
							break;
						}
						target = buffer;
						position = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= index) {
					String decoded = new String(buffer).intern();
					switch (current) {
						case 0:
							array[slot] = decoded;
							array = result;
							slot = 2;
							encoded = "";
							next = 1;
							continue outer;
						case 1:
							array[slot] = decoded;
							strings = result;
							break outer;
						default:
							array[slot] = decoded;
							array = result;
							slot = 1;
							encoded = "";
							next = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}

	@Override
	public void registerPropertyHandlers() {
		boolean $manipulated = themeDirty;
		// The superclass handlers are registered first, then these eleven bindings are added to
		// the same bindings field.
		super.registerPropertyHandlers();
		bindAction(bindings, CezannePropertiesCezanne.TOGGLE_INSPECTOR_KEY, new ToggleInspectorAction());
		bindAction(bindings, CezannePropertiesCezanne.TOGGLE_HIGHLIGHTING_KEY, new ToggleHighlightingAction());
		bindAction(bindings, CezannePropertiesCezanne.TOGGLE_BOUNDS_KEY, new ToggleBoundsAction());
		bindAction(bindings, CezannePropertiesCezanne.TOGGLE_REPAINT_DEBUG_KEY, new ToggleRepaintDebugAction());
		bindAction(bindings, CezannePropertiesCezanne.DUMP_HIERARCHY_KEY, new DumpHierarchyAction());
		bindAction(bindings, CezannePropertiesCezanne.DUMP_DEFAULTS_KEY, new DumpDefaultsAction());
		bindAction(bindings, CezannePropertiesCezanne.RELOAD_THEME_KEY, new ReloadThemeAction());
		bindAction(bindings, CezannePropertiesCezanne.SWITCH_THEME_KEY, new SwitchThemeAction());
		bindAction(bindings, CezannePropertiesCezanne.THEME_DESIGNER_KEY, new ThemeDesignerAction());
		bindAction(bindings, CezannePropertiesCezanne.SCREENSHOT_KEY, new ScreenshotAction());
		bindAction(bindings, CezannePropertiesCezanne.MEMORY_INFO_KEY, new MemoryInfoAction());
		if ($manipulated) {
			ValueHolder.flag++;
		}
	}


	/**
	 * Created once and reused, so start and stop always act on the same designer.
	 */
	protected CezanneThemeDesigner getThemeDesigner() {
		try {
			if (designer == null)
				designer = new CezanneThemeDesigner(this);
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
		return designer;

	}

	@Override
	public boolean startThemeDesigner() {

		// An already open designer is closed before open, so starting it again gives a fresh
		// window instead of a second one.
		CezanneThemeDesigner $to = getThemeDesigner();
		try {
			if ($to.isOpen()) {
				$to.close();
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
		$to.open();
		return true;
	}

	@Override
	public boolean stopThemeDesigner() {
		try {
			if (designer == null) {
				return false;
			}
			try {
				if (designer.isOpen()) {
					designer.close();
					return true;
				}
				return false;
			} catch (IllegalArgumentException inner) {
				throw inner;
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
	}

	@Override
	public <T, V extends T> void addCustomThemeProperty(String name, Class<T> clazz, V value, String descreption) {
		boolean $manipulated = themeDirty;

		// Writes to the look-and-feel defaults, so values disappear when the look and feel is
		// replaced.
		UIDefaults $defaults = javax.swing.UIManager.getLookAndFeelDefaults();
		try {
			// Only java.awt.Color is supported; any other class throws IllegalArgumentException
			// with the class name appended to the message.
			if (clazz == java.awt.Color.class) {
				// An existing default is kept, so the first value registered under a name wins,
				// and new values are wrapped in CezanneColorRegular.
				if ($defaults.get(name) == null) {
					CezanneColorRegular $color = new CezanneColorRegular((java.awt.Color) value);
					$defaults.put(name, $color);
				}
			} else {
				throw new IllegalArgumentException(strings[2] + clazz.getName());
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		}

		// The entry is added on every call, even when the default already existed, so the list can
		// hold the same name more than once.
		PropertyList $prop = getProperties();

		// Custom entries always get index 0 and are marked as API and writable; the class name
		// serves as the type text.
		PropertyList.PropertyEntry $entry = new PropertyList.PropertyEntry(0, true, name, clazz.getName(), true, descreption);
		try {
			// This adds to the empty top list that loadProperties returns, not to the loaded
			// resource list, which is its parent.
			$prop.getProperties().add($entry);
			if (ValueHolder.flag != 0) {
				themeDirty = ($manipulated == false);
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
	}

	/**
	 * Loaded on the first call only; stays null when DebugSupport gives no product properties.
	 */
	public PropertyList getProperties() {
		try {
			if (properties == null)
				properties = loadProperties(DebugSupport.getProductProperties());
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
		return properties;
	}

	/**
	 * Recurses through ProductProperties parents and returns null once the chain ends.
	 */
	protected PropertyList loadProperties(ProductProperties $properties) {
		if ($properties == null)
			return null;

		String propUrl = $properties.getProperty(strings[0]);

		PropertyList $tmp = null;
		// If the key is absent or the XML cannot be read, an empty list takes the place of the
		// loaded one, so the chain still gets a link for this level.
		if (propUrl != null)
			try {
				$tmp = (PropertyList) javax.xml.bind.JAXBContext.newInstance(PropertyList.class).createUnmarshaller().unmarshal(CezanneClassLoader.get().getResource(propUrl));
			} catch (javax.xml.bind.JAXBException ex) {
				LOG.warn(this, strings[1], ex);
			}
		PropertyList $res = $tmp;
		if ($res == null) {
			$res = new PropertyList();
		}
		// Example with one parent P2 of P1: the result is W1 → L1 → W2 → L2 → null, where each W
		// is an empty wrapper and each L is the list loaded from that level.
		$res.setParent(loadProperties($properties.getParent()));
		// The fresh empty list on top keeps entries added at runtime apart from the data loaded
		// from resources.
		PropertyList $result = new PropertyList();
		$result.setParent($res);
		return $result;
	}
}
