package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A cell renderer for table header cells. It renders a header cell without
 * text and with a centered icon.
 */
@CodeGroup("cezanne-devtools")
public class CenteredIconRenderer extends SortIndicatorRenderer {
	/** Serialization version. */
	private static final long serialVersionUID = 1L;

	/** The empty border. */
	protected static final Border emptyBorder = new EmptyBorder(2, 2, 2, 2);

	/** The icon. */
	protected Icon icon2;

	/**
	 * An empty constructor.
	 */
	public CenteredIconRenderer() {
		setHorizontalAlignment(SwingConstants.RIGHT);
		setVerticalAlignment(SwingConstants.CENTER);

		setToolTipText(lookupKeys[1]);
	}

	@Override
	public Component getTableCellRendererComponent(JTable p_table, Object p_value, boolean p_isSelected,
			boolean p_hasFocus, int p_row, int p_column) {

		Component component = super.getTableCellRendererComponent(p_table, p_value, p_isSelected,
				p_hasFocus, p_row, p_column);
		setBorder(emptyBorder);
		return component;
	}

	@Override
	public void setText(String p_text) {
		super.setText("");
	}

	@Override
	public void paintComponent(Graphics p_g) {
		super.paintComponent(p_g);

		if (icon2 == null) {
			icon2 = CezanneThemeDesigner.loadIcon(lookupKeys[0]);
		}

		// Center the icon.
		int x = ((getWidth() - icon2.getIconWidth()) / 2);
		int y = ((getHeight() - icon2.getIconHeight()) / 2);
		icon2.paintIcon(this, p_g, x, y);
	}

	private static final String[] lookupKeys = {
			decode(""),
			decode("")
	};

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
				mask = 111;
				break;
			case 1:
				mask = 104;
				break;
			case 2:
				mask = 2;
				break;
			case 3:
				mask = 60;
				break;
			default:
				mask = 37;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
