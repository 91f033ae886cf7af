/*
 * Toggles a red outline around the deepest component under the mouse in the focused window. The
 * first call adds an Overlay sized to the root pane to the drag layer and registers for
 * mouse-motion events across the toolkit. Each event stores the component under the mouse in
 * highlighted and repaints the overlay, whose paintComponent calls paintOverlay. The next call
 * unregisters the listener and removes the overlay.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Outlines the component under the mouse in the focused window, or stops doing so; the outline
 * lies on an overlay in the drag layer of the window, which lets the mouse through.
 */
@CodeGroup("cezanne-devtools")
public class ToggleHighlightingAction extends AbstractAction implements AWTEventListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds a value only while the outline is on: it is set when switching on and cleared when
	 * switching off, and actionPerformed uses it to choose which way to toggle.
	 */
	protected Overlay overlay;

	protected Component highlighted;

	@Override
	public void actionPerformed(ActionEvent event) {
		if (overlay != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(this);
			// The overlay's parent is the layered pane it was added to, which is why the cast
			// holds.
			JLayeredPane layers = (JLayeredPane) overlay.getParent();
			layers.remove(overlay);
			// Repaints the layered pane so the pixels of the old outline disappear.
			layers.repaint();
			overlay = null;
			return;
		}
		Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
		// Only windows with a root pane, such as JFrame or JDialog, can hold the overlay; with any
		// other window, or none, nothing happens and the toggle stays off.
		if (!(window instanceof RootPaneContainer)) {
			return;
		}
		JRootPane root = ((RootPaneContainer) window).getRootPane();
		overlay = new Overlay();
		// The overlay takes the root pane's size at this moment and is not resized afterwards.
		overlay.setBounds(0, 0, root.getWidth(), root.getHeight());
		root.getLayeredPane().add(overlay, JLayeredPane.DRAG_LAYER);
		overlay.repaint();
		// Registers only after the overlay exists, because eventDispatched repaints it.
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		MouseEvent e = (MouseEvent) event;
		// Event coordinates are relative to the event's source component, so the search starts
		// there; the result can be null.
		highlighted = SwingUtilities.getDeepestComponentAt(e.getComponent(), e.getX(), e.getY());
		overlay.repaint();
	}

	/**
	 * Paints the outline of the component under the mouse.
	 */
	protected void paintOverlay(Graphics g, JComponent overlay) {
		// Components outside this window's layered pane, for example under the mouse in another
		// window, get no outline.
		if (highlighted != null && SwingUtilities.isDescendingFrom(highlighted, overlay.getParent())) {
			outline(g, overlay, highlighted, Color.RED);
		}
	}

	protected void outline(Graphics g, JComponent overlay, Component c, Color color) {
		// Converts the bounds from the parent's coordinates to the overlay's; the minus one keeps
		// a 100x20 outline on pixels 0 to 99 and 0 to 19.
		Rectangle r = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), overlay);
		g.setColor(color);
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
	}

	protected class Overlay extends JComponent {

		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {
			paintOverlay(g, this);
		}

		@Override
		public boolean contains(int x, int y) {
			// Returning false for every point hides the overlay from hit testing, so the mouse
			// reaches the components beneath it.
			return false;
		}
	}
}
