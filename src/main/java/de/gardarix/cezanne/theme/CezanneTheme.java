package de.gardarix.cezanne.theme;

import de.gardarix.cezanne.CezanneBorder2;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.StyleRegistry;
import de.gardarix.cezanne.ThemedIcon;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.scaling.ScaleFactor;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.SafeCezanneIdHashMap;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * <p>
 * A representation of a theme file. In addition to the serializable theme data, a {@code CezanneTheme} may also
 * hold a reference to a {@link CezanneThemeLocator} to be initialized after loading.
 * </p>
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public class CezanneTheme implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static boolean toggleFlag;
	
	/** The shared LAF associated with this theme. See {@link #getLookAndFeel} */
	protected transient CezanneLookAndFeel lookAndFeel;
	/** The theme's locator. See {@link #getThemeLocator()} */
	protected CezanneThemeLocator themeLocator;
	/** The options passed to the theme loader */
	protected ThemeOptions themeOptions;
	
	/** The theme's style registry */
	protected StyleRegistry stateStore;
	/** The theme's scaling data */
	protected ScaleFactor scaler;
	/** The theme's ID mapping */
	protected SafeCezanneIdHashMap<Object> mapping;
	/** A map of <name, value> theme properties */
	protected Map<String, Object> properties;
	/** The shared context for components without a Cezanne UI */
	protected CezanneContext<?> defaultContext;
	
	/** Constructs an empty {@code CezanneTheme} */
	public CezanneTheme() {
		this(null, null);
	}
	
	/** Constructs a {@code CezanneTheme} from its theme locator and loading options */
	public CezanneTheme(CezanneThemeLocator themeLocator, ThemeOptions themeOptions) {
		boolean flagSnapshot = toggleFlag;
		this.themeLocator = themeLocator;
		this.themeOptions = themeOptions;
		
		this.stateStore = new StyleRegistry();
		this.scaler = new ScaleFactor();
		this.mapping = new SafeCezanneIdHashMap<Object>();
		this.properties = new HashMap<String, Object>();
		
		if (CezanneProperty.counter != 0) {
			toggleFlag = !flagSnapshot;
		}
	}

	/**
	 * Retrieves the shared {@link CezanneLookAndFeel}.
	 */
	public CezanneLookAndFeel getLookAndFeel() {
		return lookAndFeel;
	}

	/**
	 * Re-binds the shared {@link CezanneLookAndFeel}.
	 */
	public void setLookAndFeel(CezanneLookAndFeel lookAndFeel) {
		this.lookAndFeel = lookAndFeel;
		// the theme scales with the one scale object of its look and feel
		if (lookAndFeel != null) {
			this.scaler = lookAndFeel.getScaling();
		}
	}

	/**
	 * Retrieves the {@code CezanneThemeLocator} from which this theme was loaded.
	 */
	public CezanneThemeLocator getThemeLocator() {
		return themeLocator;
	}

	/**
	 * Re-binds the initially loaded {@link CezanneThemeLocator}. This method is called by the theme loaders after
	 * deserialization.
	 */
	public void setThemeLocator(CezanneThemeLocator themeLocator) {
		this.themeLocator = themeLocator;
	}

	/**
	 * Retrieves the loading options for this theme.
	 */
	public ThemeOptions getThemeOptions() {
		return themeOptions;
	}

	/**
	 * Retrieves this theme's {@link StyleRegistry}.
	 */
	public StyleRegistry getStateStore() {
		return stateStore;
	}

	/**
	 * Replaces this theme's {@link StyleRegistry}.
	 */
	public void setStateStore(StyleRegistry stateStore) {
		this.stateStore = stateStore;
	}

	/**
	 * Retrieves this theme's {@link ScaleFactor}.
	 */
	public ScaleFactor getScaler() {
		return scaler;
	}
	
	/**
	 * Retrieves this theme's ID mapping.
	 */
	@PrivateAPI
	public SafeCezanneIdHashMap<Object> getMapping() {
		return mapping;
	}

	/**
	 * Retrieves this theme's property map.
	 */
	public Map<String, Object> getProperties() {
		return properties;
	}
	
	/**
	 * Retrieves the context for a border painted on the given component.
	 */
	@PrivateAPI
	public CezanneContext<?> getCezanneImageBorderContext(CezanneBorder2 border, Component c, boolean r) {
		return findContext(c, r);
	}

	/**
	 * Retrieves the context for an icon painted on the given component.
	 */
	@PrivateAPI
	public CezanneContext<?> getCezanneImageIconContext(ThemedIcon themedIcon, Component c, boolean r) {
		return findContext(c, r);
	}
	
	/**
	 * Retrieves the context of the component's Cezanne UI, or the shared default context if there is none.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends JComponent> CezanneContext<T> findContext(Component c, boolean r) {
		if (c instanceof JComponent) {
			CezanneUI ui = CezanneUtil.getCezanneUI((JComponent) c);
			if (ui != null) {
				CezanneContext<T> res = (CezanneContext<T>) ui.getContext();
				if (r) {
					res.refresh();
				}
				return res;
			}
		}
		synchronized (this) {
			if (defaultContext == null) {
				defaultContext = (CezanneUtil.createContextForRegion(getLookAndFeel(), CezanneSwingRegions.CEZANNE));
				defaultContext.updateStyle();
			}
			return (CezanneContext<T>) defaultContext;
		}
	}
	
}
