package de.gardarix.bizlaf;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The inner border of a titled panel's {@link javax.swing.border.TitledBorder}: it paints the titled
 * border of the current look and feel, so that the panel follows the look and feel in use.
 */
public class TitledBorderDelegate implements Border {

	private static final TitledBorderDelegate INSTANCE = new TitledBorderDelegate();

	/**
	 * @return the shared delegate
	 */
	public static TitledBorderDelegate get() {
		return INSTANCE;
	}

	/**
	 * @return the titled border of the current look and feel, or null if there is none
	 */
	protected Border getDelegate() {
		Border border = UIManager.getBorder("TitledBorder.border");
		return border instanceof TitledBorderDelegate ? null : border;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Border border = getDelegate();
		if (border != null) {
			border.paintBorder(c, g, x, y, width, height);
		}
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Border border = getDelegate();
		return border == null ? new Insets(0, 0, 0, 0) : border.getBorderInsets(c);
	}

	@Override
	public boolean isBorderOpaque() {
		Border border = getDelegate();
		return border != null && border.isBorderOpaque();
	}
}
