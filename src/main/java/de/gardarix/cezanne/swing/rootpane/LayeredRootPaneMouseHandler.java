/*
 * Brackets each window resize drag with an overlay: the first resize step of a drag creates a
 * SnapshotPane on the root pane, and the mouse release removes the snapshots again. overlayShown
 * limits showOverlay to one run per drag and limits hideOverlay to releases that follow a resize.
 */
package de.gardarix.cezanne.swing.rootpane;

import de.gardarix.cezanne.swing.CezanneRootPaneUI;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;

@CodeGroup("cezanne-core")
public class LayeredRootPaneMouseHandler extends RootPaneMouseHandler {

	/**
	 * Becomes true at the first resize step and stays true until release, even when showOverlay
	 * returned early without creating anything.
	 */
	protected boolean overlayShown;
	protected boolean overlayEnabled = true;

	public LayeredRootPaneMouseHandler(CezanneRootPaneUI ui) {
		super(ui);
	}

	@Override
	protected void resizeWindow(MouseEvent ev) {
		if (!overlayShown) {
			showOverlay();
			overlayShown = true;
		}
		super.resizeWindow(ev);
	}

	@Override
	public void mouseReleased(MouseEvent ev) {
		if (overlayShown) {
			hideOverlay();
			overlayShown = false;
		}
		super.mouseReleased(ev);
	}

	protected JLayeredPane getLayeredPane() {
		JRootPane rootPane = getRootPane();
		if (rootPane == null) {
			return null;
		}

		return rootPane.getLayeredPane();
	}
	
	protected void showOverlay() {
		// No snapshot is made when disabled, or when the toolkit already lays the window out live
		// during resizing.
		if (!overlayEnabled || Toolkit.getDefaultToolkit().isDynamicLayoutActive()) {
			return;
		}
		
		JLayeredPane layeredPane = getLayeredPane();
		if (layeredPane == null) {
			return;
		}

		// A layered pane with no area, such as width 0, gets no snapshot.
		if (layeredPane.getWidth() > 0 && layeredPane.getHeight() > 0) {
			// The instance is not kept here; hideOverlay clears it through the static
			// removeSnapshots on the same root pane.
			new SnapshotPane(getRootPane());
		}
	}

	protected void hideOverlay() {
		if (!overlayEnabled) {
			return;
		}
		
		JLayeredPane lp = getLayeredPane();
		if (lp == null) {
			return;
		}
		SnapshotPane.removeSnapshots(getRootPane());
	}
}
