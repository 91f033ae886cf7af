package de.gardarix.cezanne.image;

import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.UIDefaults;

@CodeGroup("cezanne-core")
public class UiColorCache implements PropertyChangeListener {

	protected UIDefaults defaults;

	protected String key;

	protected int version;

	protected transient Color color;

	protected transient Object lastValue;

	public UiColorCache(final String key) {
		this.key = key;
		version = 1;
	}

	public UIDefaults getDefaults() {
		return defaults;
	}

	public void setDefaults(final UIDefaults defaults) {
		if (this.defaults == defaults)
			return;

		if (this.defaults != null) {
			this.defaults.removePropertyChangeListener(this);
		}

		this.defaults = defaults;

		if (this.defaults != null) {
			this.defaults.addPropertyChangeListener(this);
		}

		updateColor();
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		// If the key is null the updateColor-method won't change anything
		if (key != null && event.getSource() == getDefaults()) {
			final String prop = event.getPropertyName();
			if (prop == null || Util.equals(key, prop)) {
				updateColor();
			}
		}
	}

	protected void updateColor() {
		// if there's no defaults, return immediately
		if (getDefaults() == null) {
			if (color != null) {
				color = null;
				incrementVersion();
			}
			return;
		}

		Color newColor = null;
		if (key != null) {
			final Color c = getDefaults().getColor(key);

			if (c != null) {
				newColor = new Color(c.getRGB(), true);
			}
		}

		if (!Util.equals(color, newColor)) {
			color = newColor;
			incrementVersion();
		}
	}

	protected synchronized void incrementVersion() {
		version++;
	}

	protected void onChanged() {
		// nothing to do
	}

	/**
	 * Returns an integer value which represents the state of this ui color cache instance. It can be used to determine whether
	 * the color has changed or not.
	 * 
	 * @return an integer value representing the state of the ui color
	 */
	public synchronized int getVersion() {
		if (refreshValue()) {
			incrementVersion();
		}
		return version;
	}

	/**
	 * Updates the internal state and returns whether the value has changed.
	 * 
	 * @return true if the value has changed, false otherwise
	 */
	protected boolean refreshValue() {
		boolean hasChanged = false;

		final Object value = computeValue();
		if (!Util.equals(lastValue, value)) {
			lastValue = value;
			onChanged();
			hasChanged = true;
		}

		return hasChanged;
	}
	
	protected Object computeValue() {
		return null;
	}

	protected Image scaleImage(final CezanneImageUtil imageUtil, final float scale, final Image original, final int width, final int height) {
		if (original == null) {
			return null;
		}

		final CezanneImageUtil actualUtil = imageUtil == null ? CezanneImageUtil.instance : imageUtil;
		return actualUtil.scale(original, width, height, scale, color);
	}
}
