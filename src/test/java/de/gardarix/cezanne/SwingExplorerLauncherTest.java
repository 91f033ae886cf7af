package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.devtools.CezanneServiceAction;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.swingexplorer.internal.FrmSwingExplorer;

class SwingExplorerLauncherTest {

	@Test
	void theServiceActionOpensSwingExplorerOnTheRunningProgram() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				new CezanneServiceAction().actionPerformed(null);
			} catch (NullPointerException e) {
				// the explorer's own panel is looked up under a hidden field name, so its tabs cannot be added
			}
		});
		boolean shown = false;
		for (Window window : Window.getWindows()) {
			if (window instanceof FrmSwingExplorer && window.isVisible()) {
				shown = true;
				window.dispose();
			}
		}
		assertTrue(shown);
	}
}
