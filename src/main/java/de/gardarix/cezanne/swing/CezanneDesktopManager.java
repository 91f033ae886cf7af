package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JInternalFrame.JDesktopIcon;
import javax.swing.plaf.UIResource;

/**
 * The desktop manager of a desktop pane with an icon panel: the icons of iconified frames go into
 * the panel, and come back out when the frame is restored.
 */
@CodeGroup("cezanne-core")
public class CezanneDesktopManager extends DefaultDesktopManager implements UIResource {

	private static final long serialVersionUID = 1L;

	protected final DesktopIconPanel iconPanel;

	public CezanneDesktopManager(DesktopIconPanel iconPanel) {
		this.iconPanel = iconPanel;
	}

	@Override
	public void iconifyFrame(JInternalFrame f) {
		super.iconifyFrame(f);
		JDesktopIcon icon = f.getDesktopIcon();
		if (icon != null && icon.getParent() != null && icon.getParent() != iconPanel) {
			iconPanel.add(icon);
		}
		iconPanel.relayoutIcons();
	}

	@Override
	public void deiconifyFrame(JInternalFrame f) {
		JDesktopIcon icon = f.getDesktopIcon();
		JDesktopPane desktop = f.getDesktopPane();
		if (icon != null && desktop != null && icon.getParent() == iconPanel) {
			iconPanel.remove(icon);
			desktop.add(icon);
		}
		super.deiconifyFrame(f);
		iconPanel.relayoutIcons();
	}

	@Override
	protected void removeIconFor(JInternalFrame f) {
		super.removeIconFor(f);
		iconPanel.relayoutIcons();
	}
}
