package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Loads the theme again: installs a new instance of the current look and feel, which reads its
 * theme anew, and updates all windows.
 */
@CodeGroup("cezanne-devtools")
public class ReloadThemeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	protected static final Logger log = Logger.getLogger(ReloadThemeAction.class);

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			UIManager.setLookAndFeel(UIManager.getLookAndFeel().getClass().getName());
		} catch (Exception e) {
			log.warn(this, "Theme not reloaded", e);
			return;
		}
		for (Window window : Window.getWindows()) {
			SwingUtilities.updateComponentTreeUI(window);
		}
	}
}
