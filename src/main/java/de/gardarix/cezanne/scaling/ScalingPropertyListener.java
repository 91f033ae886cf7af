/*
 * Replaces icon-valued bean properties of components with scaled wrappers and keeps them wrapped
 * as the properties change. install creates the shared ScaledImageRenderer and must run before
 * addListeners or removeListeners, which read the style bundle from the look and feel.
 * addListeners registers for each named property and wraps the current icon, propertyChange wraps
 * each new icon, and removeListeners puts the original icons back. While setIcon writes a
 * property, currentComponent marks that component so the resulting change event is ignored.
 */
package de.gardarix.cezanne.scaling;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.util.BeanProperty;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * ScalingPropertyListener attaches to icon properties of JComponents and wraps the icons in scaled ones.
 * 
 */
@CodeGroup("cezanne-core")
public class ScalingPropertyListener implements PropertyChangeListener {

	protected final static Logger log = Logger.getLogger(ScalingPropertyListener.class);

	protected CezanneLookAndFeel laf;
	protected ScaledImageRenderer iconScaler;
	/**
	 * Names the component whose property setIcon is writing, so propertyChange skips the event
	 * that write fires instead of handling its own wrapper again.
	 */
	protected JComponent currentComponent;
	/**
	 * Set by uninstall and never cleared here; it stops addListeners and propertyChange, while
	 * removeListeners still runs so icons can be restored.
	 */
	protected boolean disabled;
	
	public void install(CezanneLookAndFeel laf) {
		this.laf = laf;
		iconScaler = new ScaledImageRenderer( laf );
	}
	
	public void uninstall(CezanneLookAndFeel laf) {
		disabled = true;
		if (iconScaler != null) {
			iconScaler.reset();
			iconScaler = null;
		}
	}

	public void addListeners(JComponent cmp, String... properties) {
		if (disabled) {
			return;
		}
		if (cmp == null || properties == null || properties.length == 0) {
			return;
		}

		// With icon scaling disabled nothing is registered; removeListeners checks the same
		// setting before unregistering.
		if (laf.getStyleBundle().getIconScaling().isEnabled()) {
			for (String property : properties) {
				cmp.addPropertyChangeListener(property, this);
				updateIcon(cmp, property);
			}
		}
	}

	public void removeListeners(JComponent cmp, String... properties) {
		if (cmp == null || properties == null || properties.length == 0) {
			return;
		}

		if (laf.getStyleBundle().getIconScaling().isEnabled()) {
			for (String property : properties) {
				cmp.removePropertyChangeListener(property, this);
				restoreIcon(cmp, property);
			}
		}
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (disabled) {
			return;
		}

		Object src = evt.getSource();
		if (currentComponent == src) {
			return;
		}

		if (src instanceof JComponent) {
			JComponent jcmp = (JComponent) src;
			updateIcon(jcmp, evt.getPropertyName());
		}
	}

	/**
	 * Does nothing for a missing icon or one that is already a ScalableIcon; any other icon is
	 * wrapped and written back.
	 */
	protected void updateIcon(JComponent jcmp, String propertyName) {
		Icon icon = getIcon(jcmp, propertyName);
		if (icon == null) {
			return;
		}
		
		if (icon instanceof ScalableIcon) {
			// already scaled - nothing to do
			return;
		}

		ScalableIconProvider scalable = wrapIcon(jcmp, icon);
		if (scalable == icon) {
			// no new wrapper - nothing to replace
			return;
		}
		
		setIcon(jcmp, propertyName, scalable);
	}
	
	protected void restoreIcon(JComponent jcmp, String propertyName) {
		Icon icon = getIcon(jcmp, propertyName);
		// Only a ScalableIconProvider is unwrapped, and only when it still holds a non-null
		// original icon.
		if (icon instanceof ScalableIconProvider) {
			Icon orig = ((ScalableIconProvider)icon).getIcon();
			if (orig != null) {
				setIcon(jcmp, propertyName, orig);
			}
		}
	}
	
	protected ScalableIconProvider wrapIcon(JComponent jcmp, Icon icon) {
		if (icon == null) {
			return null;
		}
		
		// Icons marked UIResource get the ResourceScaledIcon variant, and other icons get a plain
		// ComponentScaledIcon; both share iconScaler and the component.
		if (icon instanceof UIResource) {
			return new ComponentScaledIcon.ResourceScaledIcon(iconScaler, jcmp, icon);
		} else {
			return new ComponentScaledIcon(iconScaler, jcmp, icon);
		}
	}
	
	protected Icon getIcon(JComponent jcmp, String propertyName) {
		if (jcmp == null) {
			return null;
		}
		// Reads the property by its bean name. Any Throwable, including a ClassCastException when
		// the value is not an Icon, is logged at debug level and yields null.
		try {
			BeanProperty bp = BeanProperty.forObject(jcmp, propertyName);
			if (bp == null) {
				return null;
			}
			return (Icon) bp.getValue(jcmp);
		}
		catch (Throwable e) {
			if (log.isDebugEnabled(this)) {
				log.debug(this, S[3] + propertyName + S[1] + jcmp.getClass().getName() + S[0], e);
			}
			return null;
		}
	}
	
	protected void setIcon(JComponent jcmp, String propertyName, Icon icon) {
		if (jcmp == null) {
			return;
		}
		// Set before the write so the change event that bp.setValue fires is ignored by
		// propertyChange.
		currentComponent = jcmp;
		try {
			BeanProperty bp = BeanProperty.forObject(jcmp, propertyName);
			if (bp == null) {
				return;
			}
			bp.setValue(jcmp, icon);
		}
		catch (Throwable e) {
			// A failed write is logged at debug level and swallowed, leaving the old icon in
			// place.
			if (log.isDebugEnabled(this)) {
				log.debug(this, S[2] + propertyName + S[1] + jcmp.getClass().getName() + S[0], e);
			}
		}
		currentComponent = null;
	}
	
	/**
	 * Message fragments for the debug logs: S[3] or S[2] opens the message, and S[1] and S[0]
	 * follow the property name and the class name.
	 */
	private static final String[] S = { decode(""),
	    decode(""),
	    decode(""),
	    decode("") };

	// strings are stored XOR-encoded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 48;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 118;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
