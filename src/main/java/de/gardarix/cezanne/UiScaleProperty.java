/*
 * Maps the UI scale property to the look and feel's scaling factor. Text is parsed as a float
 * unless it matches the automatic keyword, which becomes the AUTO_SCALE sentinel. On each value
 * change the factor is that number, a value derived from screen DPI, or 1. It is then pushed to
 * the look and feel if one is attached.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.cezanne.swing.properties.CezannePropertiesCezanne;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Toolkit;

/**
 * Binding zwischen Cezanne-Property und interner Skalierung.
 */
@CodeGroup("cezanne-core")
public class UiScaleProperty extends FloatProperty {
	/**
	 * Schlüsselwert für automatische Anpassung an auflösung.
	 */
	protected static final Float AUTO_SCALE = -100f;

	/**
	 * Read once from a JVM property on the first change; null means it has not been read yet.
	 */
	protected Boolean dpiScaling;

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Constructor.
	 */
	public UiScaleProperty() {
		super(CezannePropertiesCezanne.UI_SCALE);
	}

	@Override
	protected Float convert(String string) {
		if (string != null) {
			String lower = CezanneStrings.toLowerCaseInvariantLocale(string);

			// The match is made against lowercased text, so case does not matter.
			if (CezanneStrings.matches(STRINGS[6], lower)) return AUTO_SCALE;
		}

		return super.convert(string);
	}

	@Override
	protected void onValueChanged() {
		if (dpiScaling == null) {
			dpiScaling = Util.parseTriStateBoolean(CezanneJVMInternals.get().getProperty(STRINGS[3], STRINGS[2]));

			// An unset or unparsable property counts as false.
			if (dpiScaling == null) dpiScaling = false;

			logger.info(this, STRINGS[0] + dpiScaling);
		}

		float scale = 1;
		Float value = getValue();

		if (value != null) {
			if (UiScaleProperty.AUTO_SCALE.equals(value)) {
				// When dpiScaling is true the scale stays at 1.
				if (!Boolean.TRUE.equals(dpiScaling)) {
					float dpi = Toolkit.getDefaultToolkit().getScreenResolution();

					// Scale is relative to 96 dpi, so 144 dpi gives 1.5.
					scale = dpi / 96f;

					logger.info(this, STRINGS[1] + dpi + STRINGS[5] + scale);
				}

			}else {
				scale = value;

				logger.info(this, STRINGS[4] + scale);
			}
		}

		// With no look and feel attached, the computed scale is not applied.
		CezanneLookAndFeel feel = source.getLookAndFeel();

		if (feel != null) {
			feel.getScaling().setScale(scale);
		}
	}

	/**
	 * Entschlüsseln einer Zeichenkette (XOR mit zyklischem Schlüssel).
	 */
	private static String decode(String encoded) {
		char[] data = encoded.toCharArray();

		for (int i = 0; i < data.length; i++) {
			int key;

			switch (i % 5) {
				case 0: key = 21; break;
				case 1: key = 112; break;
				case 2: key = 103; break;
				case 3: key = 13; break;
				default: key = 102; break;
			}

			data[i] = (char) (data[i] ^ key);
		}

		return new String(data).intern();
	}
}
