package de.gardarix.cezanne.uidefaults;

import de.gardarix.cezanne.CezanneConfiguration;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.UIDefaults;

/**
 * The UI defaults of the Cezanne look and feel: a value put by the program or found in the
 * property tree of the {@link UiDefaultsStore} comes first, then the table's own entries; each
 * lookup goes to the {@link UiDefaultsLogger}.
 */
@CodeGroup("cezanne-core")
public class CezanneUIDefaults extends UIDefaults {

	private static final long serialVersionUID = 1L;

	protected final transient UiDefaultsStore registry;
	protected final transient CezanneConfiguration settings;
	protected final transient UiDefaultsLogger logger;

	public CezanneUIDefaults(CezanneLookAndFeel lookAndFeel) {
		super(610, 0.75f);
		this.settings = lookAndFeel.getSettings();
		this.registry = new UiDefaultsStore(lookAndFeel);
		this.registry.setOverrides(null);
		this.logger = new UiDefaultsLogger(this);
	}

	public UiDefaultsStore getRegistry() {
		return registry;
	}

	public CezanneConfiguration getSettings() {
		return settings;
	}

	@Override
	public Object get(Object key) {
		Object value = registry.get(key);
		if (value == null) {
			value = super.get(key);
		}
		logger.log(key, value);
		return value;
	}

	/** A value put under a key that the store resolves goes to the store, so that it is read first. */
	@Override
	public Object put(Object key, Object value) {
		if (registry.get(key) == null) {
			return super.put(key, value);
		}
		Object oldValue = registry.put(key, value);
		firePropertyChange(String.valueOf(key), oldValue, value);
		return oldValue;
	}
}
