package de.gardarix.cezanne;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

/**
 * The settings of the look and feel's environment: whether it updates on desktop changes, the
 * window capabilities, and which set of defaults the extensions install.
 */
public class CezanneConfiguration {

	private static final CezanneConfiguration DEFAULT = new CezanneConfiguration();

	/**
	 * The update settings.
	 */
	public static class UpdateSettings {

		protected boolean updateEnabled = true;

		/**
		 * @return whether the components are updated when the desktop settings change
		 */
		public boolean isUpdateEnabled() {
			return updateEnabled;
		}
	}

	/**
	 * The window settings.
	 */
	public static class WindowSettings {

		/**
		 * @return whether the default screen can show per-pixel translucent windows, null where it
		 *         has none
		 */
		public Boolean getPerPixelTranslucencySupported() {
			if (GraphicsEnvironment.isHeadless()) {
				return null;
			}
			return Boolean.valueOf(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
					.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT));
		}
	}

	/**
	 * A setting read from the system property of its name.
	 */
	public static class Setting {

		protected final String property;

		public Setting(String property) {
			this.property = property;
		}

		public String getValue() {
			return System.getProperty(property);
		}
	}

	/**
	 * The logging settings of the UI defaults: level and output file.
	 */
	public static class LoggingSettings {

		protected final Setting level = new Setting("cezanne.uidefaults.log.level");
		protected final Setting output = new Setting("cezanne.uidefaults.log.output");

		public Setting getLevel() {
			return level;
		}

		public Setting getOutput() {
			return output;
		}
	}

	protected final UpdateSettings updateSettings = new UpdateSettings();
	protected final LoggingSettings logging = new LoggingSettings();
	protected final WindowSettings windowSettings = new WindowSettings();
	protected boolean alternativeDefaults;

	/**
	 * @return the configuration of the current Cezanne look and feel, else a default one
	 */
	public static CezanneConfiguration getInstance() {
		CezanneLookAndFeel laf = CezanneLookAndFeel.get(null);
		return laf != null ? laf.getConfiguration() : DEFAULT;
	}

	public UpdateSettings getUpdateSettings() {
		return updateSettings;
	}

	public LoggingSettings getLogging() {
		return logging;
	}

	public WindowSettings getWindowSettings() {
		return windowSettings;
	}

	/**
	 * @return whether the extensions install their alternative defaults
	 */
	public boolean isAlternativeDefaults() {
		return alternativeDefaults;
	}
}
