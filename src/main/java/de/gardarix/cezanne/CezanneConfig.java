package de.gardarix.cezanne;

import de.gardarix.cezanne.property.CezanneProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The options of the look and feel (and of a theme): each a named value that is on or off.
 *
 * @param <T> the type of the object the options belong to
 */
public class CezanneConfig<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An option: a string value read as boolean.
	 */
	public static class Option implements Serializable {

		private static final long serialVersionUID = 1L;

		protected String value;

		public Option(boolean enabled) {
			this.value = Boolean.toString(enabled);
		}

		public boolean getBoolean() {
			return Boolean.parseBoolean(value);
		}

		/** @see #getBoolean() */
		public boolean isEnabled() {
			return getBoolean();
		}

		public boolean isSelected() {
			return getBoolean();
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/** Whether the look and feel decorates windows itself. */
	protected final Option windowOptions = new Option(false);
	/** Whether borders are scaled with the scale factor. */
	protected final Option borderScaling = new Option(false);
	/** Whether icons are scaled with the scale factor. */
	protected final Option iconScaling = new Option(false);
	/** Two flags a developer toggles to try out theme variants. */
	protected final Option firstFlag = new Option(false), secondFlag = new Option(false);
	/** Whether windows may be transparent; null where unknown. */
	protected Boolean transparencySupport;

	public Option getWindowOptions() {
		return windowOptions;
	}

	public Option getBorderScaling() {
		return borderScaling;
	}

	public Option getIconScaling() {
		return iconScaling;
	}

	public Option getFirstFlag() {
		return firstFlag;
	}

	public Option getSecondFlag() {
		return secondFlag;
	}

	public Boolean getTransparencySupport() {
		return transparencySupport;
	}

	protected final Option bufferingOption = new Option(false), serviceBufferingOption = new Option(false);
	protected final Map<CezanneProperty<?>, Object> values = new HashMap<CezanneProperty<?>, Object>();

	/** @return whether double buffering is switched off. */
	public Option getBufferingOption() {
		return bufferingOption;
	}

	/** @return whether double buffering is switched off while the look and feel's service is active. */
	public Option getServiceBufferingOption() {
		return serviceBufferingOption;
	}

	/** The look and feel that owns these options, or <code>null</code>. */
	protected transient CezanneLookAndFeel lookAndFeel;

	public CezanneLookAndFeel getLookAndFeel() {
		return lookAndFeel;
	}

	public void setLookAndFeel(CezanneLookAndFeel lookAndFeel) {
		this.lookAndFeel = lookAndFeel;
	}

	/** @return the value set for the property, or <code>null</code>. */
	public Object get(CezanneProperty<?> property) {
		return values.get(property);
	}

	public void set(CezanneProperty<?> property, Object value) {
		values.put(property, value);
	}
}
