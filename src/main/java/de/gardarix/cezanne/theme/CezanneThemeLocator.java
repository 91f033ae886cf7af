package de.gardarix.cezanne.theme;

import de.gardarix.cezanne.CezanneConfig;
import de.gardarix.cezanne.util.ConfigCache;
import de.gardarix.cezanne.util.ResourceLocator;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.io.Serializable;

/**
 * <p>
 * A mechanism to locate a theme file's contents.
 * </p>
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneThemeLocator implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/** The config cache of this theme */
	protected ConfigCache configCache;
	/** The Cezanne configuration in use by this theme */
	protected CezanneConfig config;
	/** The locator used to access the file containing serialized theme data */
	protected transient ResourceLocator themeFileLocator;
	/** The locator used to access the theme's images */
	protected transient ResourceLocator imageLocator;
	
	/** Constructs an empty theme locator */
	@PrivateAPI
	public CezanneThemeLocator() {
		this.configCache = createConfigCache();
	}
	
	/** Constructs a theme locator from a theme file locator and an image locator */
	@PrivateAPI
	public CezanneThemeLocator(ResourceLocator themeFileLocator, ResourceLocator imageLocator) {
		this();
		this.setThemeFileLocator(themeFileLocator);
		this.setImageLocator(imageLocator);
	}

	/**
	 * Creates the config cache; subclasses may override this to supply their own cache
	 */
	protected ConfigCache createConfigCache() {
		return new ConfigCache(config);
	}
	
	/**
	 * Retrieves this theme's config cache
	 */
	public ConfigCache getConfigCache() {
		return this.configCache;
	}

	/**
	 * Retrieves this theme's internal Cezanne configuration object 
	 */
	@PrivateAPI
	public CezanneConfig getConfig() {
		return config;
	}
	
	/**
	 * Sets this theme's Cezanne configuration object
	 */
	@PrivateAPI
	public void setConfig(CezanneConfig config) {
		this.config = config;
		if (configCache != null) {
			this.configCache.setConfig(this.config);
		}
	}
	
	/**
	 * Retrieves this theme's file locator
	 */
	@PrivateAPI
	public ResourceLocator getThemeFileLocator() {
		return themeFileLocator;
	}
	
	/**
	 * Re-binds this theme's file locator
	 */
	@PrivateAPI
	public void setThemeFileLocator(ResourceLocator locator) {
		if (this.themeFileLocator != null) {
			this.themeFileLocator.setThemeLocator(null);
		}
		this.themeFileLocator = locator;
		if (this.themeFileLocator != null) {
			this.themeFileLocator.setThemeLocator(this);
		}
	}

	/**
	 * Retrieves this theme's image locator
	 */
	@PrivateAPI
	public ResourceLocator getImageLocator() {
		return imageLocator;
	}

	/**
	 * Re-binds this theme's image locator
	 */
	@PrivateAPI
	public void setImageLocator(ResourceLocator locator) {
		if (this.imageLocator != null) {
			this.imageLocator.setThemeLocator(null);
		}
		this.imageLocator = locator;
		if (this.imageLocator != null) {
			this.imageLocator.setThemeLocator(this);
		}
	}
	
}
