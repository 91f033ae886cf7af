package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon, das eine Inset schafft.
 */
@CodeGroup("cezanne-core")
public class InsetIcon implements Icon {
	/**
	 * The icon to delegate to.
	 */
	protected Icon icon;
	/**
	 * The inset values.
	 */
	public int top, bottom, right, left;

	private static final String NULL_ICON_MESSAGE = decode("");

	/**
	 * Constructor.
	 * @param icon The icon to decorate with insets.
	 * @param top The top inset.
	 * @param left The left inset.
	 * @param bottom The bottom inset.
	 * @param right The right inset.
	 */
	public InsetIcon(Icon icon, int top, int left, int bottom, int right) {
		if (icon == null) throw new NullPointerException(NULL_ICON_MESSAGE);

		this.icon = icon;
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight() + top + bottom;
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth() + left + right;
	}

	@Override
	public void paintIcon(Component c, Graphics graphics, int x, int y) {
		icon.paintIcon(c, graphics, x + left, y + top);
	}

	/**
	 * Entschlüsseln einer Zeichenkette (XOR mit zyklischem Schlüssel).
	 */
	private static String decode(String encoded) {
		char[] data = encoded.toCharArray();

		for (int i = 0; i < data.length; i++) {
			int key;

			switch (i % 5) {
				case 0: key = 82; break;
				case 1: key = 2; break;
				case 2: key = 45; break;
				case 3: key = 37; break;
				default: key = 114; break;
			}

			data[i] = (char) (data[i] ^ key);
		}

		return new String(data).intern();
	}
}
