/*
 * Unmarshals a ThemeDesign from a URL with JAXB and copies its entries into Swing UIDefaults,
 * dispatching each entry to an applier registered for its exact class. Only ColorDesign has an
 * applier, so font entries are skipped. The shared DesignEntry.flowState, raised by parse when
 * CezanneProperty.counter is nonzero, makes apply stop after the first entry and makes
 * ColorApplier increment the counter.
 */
package de.gardarix.cezanne.theme;

import de.gardarix.cezanne.color.CezanneColorUtil;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIDefaults;
import javax.swing.plaf.UIResource;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

@CodeGroup("cezanne-core")
public class ThemeDesignApplier {

	static protected abstract class EntryApplier<T extends ThemeDesign.DesignEntry> {
		abstract public void apply(UIDefaults defaults, T e);
	}

	static protected class ColorApplier extends EntryApplier<ThemeDesign.ColorDesign> {
		@Override
		public void apply(UIDefaults defaults, ThemeDesign.ColorDesign e) {
			int state = ThemeDesign.DesignEntry.flowState;
			String key;
			Color value;
			Boolean resource, uiResource;

			key = e.getName();
			value = e.getColor();
			resource = e.getResource();

			// without an explicit setting, only replace absent or UIResource values as UIResource
			if (resource == null) {
				Object o;

				o = defaults.get(key);
				if ((o == null) || (o instanceof UIResource)) {
					resource = true;
				}
				;
			}
			;

			// A null resource at this point means the key already held a non-UIResource value,
			// such as a Color the application set itself, so the replacement is stored without the
			// UIResource marker.
			uiResource = Boolean.TRUE.equals(resource);

			defaults.put(key, CezanneColorUtil.toDefaultsColor(value, uiResource));

			if (state != 0) {
				CezanneProperty.counter++;
			}
		}
	}

	/**
	 * Keyed by concrete class, and lookups use getClass, so a subclass of ColorDesign finds no
	 * applier.
	 */
	protected Map<Class<? extends ThemeDesign.DesignEntry>, EntryApplier<?>>
		appliers = new HashMap<Class<? extends ThemeDesign.DesignEntry>, ThemeDesignApplier.EntryApplier<?>>();

	public ThemeDesignApplier() {
		appliers.put(ThemeDesign.ColorDesign.class, new ColorApplier());
	}

	public void apply(UIDefaults defaults, ThemeDesign design) {
		int state = ThemeDesign.DesignEntry.flowState;
		// flowState is read once before the loop; when it is nonzero, only the first entry is
		// applied.
		for (ThemeDesign.DesignEntry entry : design.getEntries()) {
			this.applyEntry(defaults, entry);
			if (state != 0) {
				break;
			}
		}
	}

	protected <T extends ThemeDesign.DesignEntry> void
		applyEntry(UIDefaults defaults, T entry) {
		EntryApplier<T> applier = applierFor(entry);

		if (applier != null) {
			applier.apply(defaults, entry);
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends ThemeDesign.DesignEntry> EntryApplier<T>
		applierFor(T entry) {
		return (EntryApplier<T>) appliers.get(entry.getClass());
	}

	public ThemeDesign parse(URL designURL) throws IOException {
		int state = ThemeDesign.DesignEntry.flowState;
		ThemeDesign result;

		try {
			Unmarshaller unmarshaller;

			unmarshaller = JAXBContext.newInstance(ThemeDesign.class).createUnmarshaller();
			result = (ThemeDesign) unmarshaller.unmarshal(designURL);
			;
		} catch (JAXBException e) {
			// JAXB failures are rethrown as IOException so that callers handle one checked
			// exception type.
			throw new IOException(e);
		}

		if (CezanneProperty.counter != 0) {
			state++;
			ThemeDesign.DesignEntry.flowState = state;
		}

		return result;
	}
}
