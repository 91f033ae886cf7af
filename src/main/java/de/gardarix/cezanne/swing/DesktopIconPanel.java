package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JInternalFrame.JDesktopIcon;
import javax.swing.JPanel;

/**
 * The strip at the bottom of a desktop pane that holds the icons of the iconified frames, in rows
 * from the left; it has no height while there are none. It follows the size of the desktop, takes
 * over the icons of iconified frames put on the desktop itself and lays the icons out again when a
 * frame is shown or hidden.
 */
@CodeGroup("cezanne-core")
public class DesktopIconPanel extends JPanel implements ComponentListener, ContainerListener {

	private static final long serialVersionUID = 1L;

	public DesktopIconPanel() {
		super(null);
	}

	/**
	 * Places the visible icons in rows and the panel at the bottom of its desktop.
	 */
	public void relayoutIcons() {
		Container desktop = getParent();
		if (desktop == null) {
			return;
		}
		int width = desktop.getWidth();
		int x = 0;
		int rowTop = 0;
		int rowHeight = 0;
		for (Component icon : getComponents()) {
			if (!icon.isVisible()) {
				continue;
			}
			Dimension size = icon.getPreferredSize();
			if (x > 0 && x + size.width > width) {
				x = 0;
				rowTop += rowHeight;
				rowHeight = 0;
			}
			icon.setBounds(x, rowTop, size.width, size.height);
			x += size.width;
			rowHeight = Math.max(rowHeight, size.height);
		}
		int height = rowTop + rowHeight;
		setBounds(0, desktop.getHeight() - height, width, height);
		revalidate();
		repaint();
	}

	/**
	 * Takes over the icon of an iconified frame that is put on the desktop.
	 */
	@Override
	public void componentAdded(ContainerEvent e) {
		if (e.getChild() instanceof JDesktopIcon && ((JDesktopIcon) e.getChild()).getInternalFrame().isIcon()) {
			add(e.getChild());
			relayoutIcons();
		}
	}

	@Override
	public void componentRemoved(ContainerEvent e) {
	}

	@Override
	public void componentResized(ComponentEvent e) {
		relayoutIcons();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
		relayoutIcons();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		relayoutIcons();
	}
}
