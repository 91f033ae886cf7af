package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.cezanne.devtools.PropertyList;
import de.gardarix.cezanne.devtools.PropertyList.PropertyEntry;
import de.gardarix.cezanne.theme.ThemeDesign;
import de.gardarix.cezanne.theme.ThemeDesign.DesignEntry;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIDefaults;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Exports the ui defaults to the theme.
 */
@CodeGroup("cezanne-devtools")
public class ThemeExporter {

	/** converters for themes */
	protected Map<String, ThemeConverter> converters;

	/**
	 * Create the exporter.
	 */
	public ThemeExporter() {
		converters = new HashMap<String, ThemeConverter>();
		new ColorConverter().registerIn(converters);
	}

	/**
	 * Create the theme.
	 * 
	 * @param uiDefaults
	 *            the defaults to use
	 * @param properties
	 *            the properties to use
	 * @return the theme
	 */
	public ThemeDesign createTheme(UIDefaults uiDefaults, PropertyList properties) {
		int state = UiDefaultsModel.state;
		UiDefaultsModel model = new UiDefaultsModel(uiDefaults, properties, converters.keySet());
		ThemeDesign result = new ThemeDesign();
		for (PropertyEntry entry : model.getVisibleEntries()) {
			if (model.isEnabled(entry)) {
				ThemeConverter converter = converters.get(entry.getType());
				if (converter != null) {
					DesignEntry designEntry = converter.convert(model, entry);
					if (designEntry != null) {
						result.getEntries().add(designEntry);
					}
				}
			}
			if (state != 0) {
				break;
			}
		}
		return result;
	}

	/**
	 * Write the theme to a file.
	 * 
	 * @param file
	 *            the file to write to
	 * @param theme
	 *            the theme to write
	 * @throws IOException
	 *             when the file can not be written
	 */
	public void writeTheme(File file, ThemeDesign theme) throws IOException {
		try {
			JAXBContext ctx = JAXBContext.newInstance(ThemeDesign.class);
			Marshaller marshaller = ctx.createMarshaller();
		    marshaller.setProperty(marshallerProperty, true);
		    marshaller.marshal(theme, file);
		} catch (JAXBException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Base class for theme converters.
	 */
	protected abstract static class ThemeConverter {

		/**
		 * Convert the given property to an entry.
		 * 
		 * @param defaults
		 *            the properties
		 * @param entry
		 *            the property to use
		 * @return the theme entry
		 */
		public abstract DesignEntry convert(UiDefaultsModel defaults, PropertyEntry entry);

	}

	/**
	 * Converts colors to theme entries.
	 */
	protected static class ColorConverter extends ThemeConverter {

		/**
		 * Register this converter in the map.
		 * 
		 * @param map
		 *            the map to use
		 */
		public void registerIn(Map<String, ThemeConverter> map) {
			map.put(Color.class.getName(), this);
		}

		@Override
		public DesignEntry convert(UiDefaultsModel defaults, PropertyEntry entry) {
			String name = entry.getName();
			Color value = (Color) defaults.getRawValue(entry);
			if (value == null) {
				return null;
			}
			return new ThemeDesign.ColorDesign(name, value);

		}
	}

	/**
	 * Reverses the XOR obfuscation of a string literal.
	 * 
	 * @param text
	 *            the obfuscated text
	 * @return the plain text
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 65;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 29;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 87;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String marshallerProperty = decode("");
}
