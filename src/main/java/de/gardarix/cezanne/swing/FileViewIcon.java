package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;
import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * The icon of a file in a file chooser, of a fixed size: the one its file view gives, looked up when
 * first needed, else the given one, centered.
 */
@CodeGroup("cezanne-core")
public class FileViewIcon implements Icon {

	protected final FileView view;
	protected final int width;
	protected final int height;
	protected final File file;
	protected final Icon defaultIcon;

	protected Icon icon;
	protected boolean resolved;

	public FileViewIcon(FileView view, int width, int height, File file, Icon defaultIcon) {
		this.view = view;
		this.width = width;
		this.height = height;
		this.file = file;
		this.defaultIcon = defaultIcon;
	}

	/**
	 * @return the icon of the file view, else the default icon
	 */
	public Icon getIcon() {
		if (!resolved) {
			resolved = true;
			icon = view == null ? null : view.getIcon(file);
			if (icon == null) {
				icon = defaultIcon;
			}
		}
		return icon;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Icon i = getIcon();
		if (i != null) {
			i.paintIcon(c, g, x + (width - i.getIconWidth()) / 2, y + (height - i.getIconHeight()) / 2);
		}
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}
}
