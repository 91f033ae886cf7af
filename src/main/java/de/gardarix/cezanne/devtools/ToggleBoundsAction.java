/*
 * Keeps the toggling and overlay of ToggleHighlightingAction, but paints a blue outline around
 * each showing component of the window instead of only the one under the mouse.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Outlines the bounds of every component in the focused window, or stops doing so.
 */
@CodeGroup("cezanne-devtools")
public class ToggleBoundsAction extends ToggleHighlightingAction {

	private static final long serialVersionUID = 1L;

	@Override
	public void eventDispatched(AWTEvent event) {
		// The outlines do not depend on where the mouse is, so there is no hit test; each motion
		// event just repaints the overlay.
		overlay.repaint();
	}

	@Override
	protected void paintOverlay(Graphics g, JComponent overlay) {
		// Starts from the layered pane that holds the overlay.
		paintBounds(g, overlay, overlay.getParent());
	}

	protected void paintBounds(Graphics g, JComponent overlay, Container container) {
		for (Component c : container.getComponents()) {
			// Skips the overlay itself, as well as hidden components and everything below them.
			if (c != overlay && c.isShowing()) {
				outline(g, overlay, c, Color.BLUE);
				if (c instanceof Container) {
					paintBounds(g, overlay, (Container) c);
				}
			}
		}
	}
}
