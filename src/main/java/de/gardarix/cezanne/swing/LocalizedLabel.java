package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * The text and the mnemonic of a label, read from the Swing defaults for a locale: the text under the
 * key, the mnemonic under the key whose "Text" ending is replaced by "Mnemonic".
 */
@CodeGroup("cezanne-core")
public class LocalizedLabel {

	protected final String text;
	protected final int mnemonic;

	public LocalizedLabel(String key, Locale locale) {
		text = UIManager.getString(key, locale);
		String mnemonicKey = (key.endsWith("Text") ? key.substring(0, key.length() - 4) : key) + "Mnemonic";
		Object value = UIManager.get(mnemonicKey, locale);
		int m = 0;
		if (value instanceof Integer) {
			m = ((Integer) value).intValue();
		} else if (value instanceof String) {
			try {
				m = Integer.parseInt((String) value);
			} catch (NumberFormatException e) {
				m = 0;
			}
		}
		mnemonic = m;
	}

	public String getText() {
		return text;
	}

	public int getMnemonic() {
		return mnemonic;
	}

	/** Sets the text and the mnemonic of the label. */
	public void applyTo(JLabel label) {
		label.setText(text);
		label.setDisplayedMnemonic(mnemonic);
	}
}
