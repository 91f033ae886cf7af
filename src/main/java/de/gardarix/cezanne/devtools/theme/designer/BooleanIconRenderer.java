package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell renderer for boolean values. True values are shown with an icon.
 * Other values leave the table cell empty.
 */
@CodeGroup("cezanne-devtools")
public class BooleanIconRenderer extends DefaultTableCellRenderer {
	/** Serialization version. */
	private static final long serialVersionUID = 1L;

	/** The icon. */
	protected Icon icon;

	/**
	 * An empty constructor.
	 */
	public BooleanIconRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
	}

	@Override
	protected void setValue(Object p_value) {
		Icon icon = null;

		if (Boolean.TRUE.equals(p_value)) {
			if (this.icon == null) {
				this.icon = CezanneThemeDesigner.loadIcon(lookupKey);
			}

			icon = this.icon;
		}

		setIcon(icon);
	}

	private static final String lookupKey = decode("");

	/**
	 * Decodes an obfuscated string constant.
	 *
	 * @param p_encoded
	 *            the encoded string
	 * @return the decoded string
	 */
	private static String decode(String p_encoded) {
		char[] chars = p_encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 114;
				break;
			case 1:
				mask = 125;
				break;
			case 2:
				mask = 17;
				break;
			case 3:
				mask = 107;
				break;
			default:
				mask = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
