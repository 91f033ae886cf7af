package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.cezanne.devtools.PropertyList;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable implementation for Color data.
 */
@CodeGroup("cezanne-tools")
public class ColorTransferable implements Transferable {

	/** the one and only color flavor */
	public static final DataFlavor colorFlavor = createFlavor(decode(""));

	/** the color to be transferred */
	protected Color color;

	public static boolean flag = false;

	/**
	 * Create a transferable for colors.
	 * 
	 * @param color
	 *            the color to be transferred
	 */
	public ColorTransferable(Color color) {
		this.color = color;
		if (flag) {
			PropertyList.PropertyEntry.flag = !PropertyList.PropertyEntry.flag;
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
				key = 78;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 67;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Create a DataFlavor but catch exceptions.
	 * 
	 * @param name
	 *            the name of the data flavor
	 * @return the data flavor or null if an exception occurred
	 */
	protected static DataFlavor createFlavor(String name) {
		try {
			return new DataFlavor(name);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { colorFlavor };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return colorFlavor.match(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (colorFlavor.match(flavor)) {
			return color;
		}
		return null;
	}
}
