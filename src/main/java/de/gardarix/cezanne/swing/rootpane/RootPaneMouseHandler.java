/*
 * Turns mouse events on a decorated window into moving, resizing, maximize toggling and resize
 * cursors. mousePressed picks a mode in dragState: 1 is idle, 2 is moving by the title pane, and 3
 * is resizing from an edge code found by getResizeEdge. mouseDragged then routes each step to
 * moveWindow or resizeWindow, and mouseReleased returns to idle. dragOrigin and initialSize hold
 * the press point and the window size that every drag step is measured against. New bounds pass
 * through minimum-size and all-screen limits in adjustBounds before being applied, and CursorState
 * remembers which cursor to put back.
 */
package de.gardarix.cezanne.swing.rootpane;

import de.gardarix.cezanne.swing.CezanneRootPaneUI;
import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

@CodeGroup("cezanne-core")
public class RootPaneMouseHandler implements MouseInputListener {

	// encoded string table, decoded once at class load
	private static final String[] TEXTS = decode(
			"", "", "", "", "", "", "", "", "", "");

	protected static final Logger log = Logger.getLogger(RootPaneMouseHandler.class);

	/**
	 * Fallback minimum used when the window's own minimum is off and there is no title pane;
	 * resizeWindow clones it before adding insets.
	 */
	protected static final Dimension defaultMinimumSize = new Dimension(50, 20);

	//**********************************************************************************************
	// FIELDS
	//**********************************************************************************************

	protected CezanneRootPaneUI ui;

	protected CursorState cursorState;

	protected int dragState;
	/**
	 * Press point in window coordinates.
	 */
	protected Point dragOrigin;
	/**
	 * Window size at press; resizeWindow compares it with the current bounds to find how much
	 * right or bottom growth is already applied.
	 */
	protected Dimension initialSize;
	
	/**
	 * Edge codes: 8 top-left, 1 top, 2 top-right, 3 right, 4 bottom-right, 5 bottom, 6
	 * bottom-left, 7 left.
	 */
	protected int resizeEdge;
	
	/**
	 * Time of the previous debug log, used by logEvent to separate bursts.
	 */
	protected long lastLogTime;

	//**********************************************************************************************
	// CONSTRUCTORS
	//**********************************************************************************************

	public RootPaneMouseHandler(CezanneRootPaneUI _ui) {
		ui = _ui;
		cursorState = new CursorState();
		dragState = 1;
		dragOrigin = new Point();
		initialSize = new Dimension();
	}

	private static String[] decode(String... encoded) {
		int[] key = { 37, 19, 39, 37, 29 };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % key.length]);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	protected JRootPane getRootPane() {
		return ui.getJComponent();
	}

	protected JComponent getTitlePane() {
		return ui.getTitlePane();
	}

	//**********************************************************************************************
	// API
	//**********************************************************************************************

	@Override
	public void mousePressed(MouseEvent ev) {
		logEvent(TEXTS[6]);
		// Root panes without window decorations get no move or resize.
		if (!hasWindowDecorations()) {
			return;
		}

		Point pt = ev.getPoint();
		// The cast expects the listener to be registered on a Window.
		Window window = (Window) ev.getSource();
		if (window == null) {
			return;
		}

		window.toFront();

		// Resize is tested before move, so a press in the 8-pixel border band above the title pane
		// starts a resize.
		if (canResize(window)) {
			int edge = getResizeEdge(window, pt.x, pt.y);
			if (edge != -1) {
				dragState = 3;
				resizeEdge = edge;
				dragOrigin.x = pt.x;
				dragOrigin.y = pt.y;
				initialSize.width = window.getWidth();
				initialSize.height = window.getHeight();
				return;
			}
		}

		if (canMove(window)) {
			JComponent titlePane = getTitlePane();
			pt = SwingUtilities.convertPoint(window, pt, titlePane);
			// A move starts only inside the title pane, tested in its own coordinates.
			if (titlePane != null && titlePane.contains(pt)) {
				dragState = 2;
				// Kept in window coordinates; moveWindow subtracts it from the screen position of
				// each later event.
				dragOrigin.x = ev.getPoint().x;
				dragOrigin.y = ev.getPoint().y;
				return;
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent ev) {
		logEvent(TEXTS[9]);
		if (!hasWindowDecorations()) {
			return;
		}

		Window window = (Window) ev.getSource();

		if (dragState == 3) {
			// Without dynamic layout, setWindowBounds lays out only the root pane, so the window
			// may still be invalid and is validated once here.
			if (window != null && !window.isValid()) {
				window.validate();
				getRootPane().repaint();
			}
		}

		// Any release ends the drag, and the cursor is recomputed for the pointer's current spot.
		dragState = 1;
		updateCursor(ev);
	}

	@Override
	public void mouseMoved(MouseEvent ev) {
		logEvent(TEXTS[1]);
		if (!hasWindowDecorations()) {
			return;
		}

		updateCursor(ev);
	}

	@Override
	public void mouseDragged(MouseEvent ev) {
		logEvent(TEXTS[7]);
		if (!hasWindowDecorations()) {
			return;
		}

		if (dragState == 2) {
			moveWindow(ev);
		}
		if (dragState == 3) {
			resizeWindow(ev);
		}
	}

	protected void moveWindow(MouseEvent ev) {
		logEvent(TEXTS[2]);
		
		// Example: pressed at (100,10) in the window with the pointer now at screen (600,300), the
		// window goes to (500,290), keeping the grab point under the pointer.
		int x = ev.getXOnScreen() - dragOrigin.x;
		int y = ev.getYOnScreen() - dragOrigin.y;
		((Window) ev.getSource()).setLocation(x, y);
	}

	protected void resizeWindow(MouseEvent ev) {
		logEvent(TEXTS[8]);

		Window window = (Window) ev.getSource();
		Point pt = ev.getPoint();
		Rectangle bounds = window.getBounds();
		Rectangle originalBounds = new Rectangle(bounds);
		Dimension minimumSize = null;
		if (ui.isWindowMinimumSizeUsed()) {
			minimumSize = window.getMinimumSize();
		} else {
			JComponent titlePane = ui.getTitlePane();
			if (titlePane != null) {
				minimumSize = titlePane.getMinimumSize();
			} else {
				// Cloned because the += below would otherwise change the shared static default.
				minimumSize = (Dimension) defaultMinimumSize.clone();
			}

			Insets insets = getRootPane().getInsets();
			// The bottom inset is always added; the top and side insets are added only when the
			// title pane's minimum does not already cover them.
			minimumSize.height += insets.bottom;
			if (!ui.isTitlePaneInsetIncluded()) {
				minimumSize.height += insets.top;
				minimumSize.width += insets.left + insets.right;
			}
		}

		// Each axis is raised separately to the UI's minimum window size.
		Dimension additionalSize = ui.getMinimumWindowSize();
		if (additionalSize != null) {
			minimumSize.width = Math.max(minimumSize.width, additionalSize.width);
			minimumSize.height = Math.max(minimumSize.height, additionalSize.height);
		}

		// For left and top edges, the window origin follows the pointer, so pt minus dragOrigin is
		// the step since the last event: origin.x 3 and pt.x -7 move x by -10 and widen by 10. For
		// right and bottom edges, the origin stays put, so diffX removes growth already applied:
		// press at 298 with width 300, then pt 318 gives +20; a later pt of 320 gives 22-20 = +2.
		int deltaX = pt.x - dragOrigin.x;
		int deltaY = pt.y - dragOrigin.y;
		int diffX = bounds.width - initialSize.width;
		int diffY = bounds.height - initialSize.height;
		switch (resizeEdge) {
		case 1:
			adjustBounds(bounds, minimumSize, 0, deltaY, 0, -deltaY);
			break;
		case 2:
			adjustBounds(bounds, minimumSize, 0, deltaY, deltaX - diffX, -deltaY);
			break;
		case 3:
			adjustBounds(bounds, minimumSize, 0, 0, deltaX - diffX, 0);
			break;
		case 4:
			adjustBounds(bounds, minimumSize, 0, 0, deltaX - diffX, deltaY - diffY);
			break;
		case 5:
			adjustBounds(bounds, minimumSize, 0, 0, 0, deltaY - diffY);
			break;
		case 6:
			adjustBounds(bounds, minimumSize, deltaX, 0, -deltaX, deltaY - diffY);
			break;
		case 7:
			adjustBounds(bounds, minimumSize, deltaX, 0, -deltaX, 0);
			break;
		case 8:
			adjustBounds(bounds, minimumSize, deltaX, deltaY, -deltaX, -deltaY);
			break;
		}

		// setBounds is skipped when the limits left the bounds unchanged.
		if (!bounds.equals(originalBounds)) {
			setWindowBounds(window, bounds);
		}
	}

	@Override
	public void mouseEntered(MouseEvent ev) {
		logEvent(TEXTS[3]);
		// While the left button is held, the cursor is left alone so a drag keeps its cursor.
		if (!SwingUtilities.isLeftMouseButton(ev)) {
			updateCursor(ev);
		}
	}

	@Override
	public void mouseExited(MouseEvent ev) {
		logEvent(TEXTS[5]);
		if (!SwingUtilities.isLeftMouseButton(ev)) {
			Window window = (Window) ev.getSource();
			cursorState.restoreCursor(window);
		}
	}

	@Override
	public void mouseClicked(MouseEvent ev) {
		logEvent(TEXTS[4]);
		Window window = (Window) ev.getSource();
		if (!(window instanceof Frame)) {
			return;
		}

		Frame frame = (Frame) window;
		JComponent titlePane = getTitlePane();
		if (titlePane == null) {
			return;
		}

		Point pt = SwingUtilities.convertPoint(window, ev.getPoint(), titlePane);
		if (!titlePane.contains(pt)) {
			return;
		}

		if (frame.isResizable()) {
			// Even click counts (2, 4, ...) with the left button toggle MAXIMIZED_BOTH and keep
			// the other state bits.
			if ((ev.getClickCount() % 2) == 0) {
				if (SwingUtilities.isLeftMouseButton(ev)) {
					int extendedState = frame.getExtendedState();
					if ((extendedState & Frame.MAXIMIZED_BOTH) == 0) {
						frame.setExtendedState(extendedState | Frame.MAXIMIZED_BOTH);
					} else {
						frame.setExtendedState(extendedState & ~Frame.MAXIMIZED_BOTH);
					}
				}
			}
		}
	}

	protected void updateCursor(MouseEvent ev) {
		Window window = (Window) ev.getSource();
		int deltaX = ev.getX();
		int deltaY = ev.getY();
		int edge = getResizeEdge(window, deltaX, deltaY);
		// A resize cursor is shown only where a press could start a resize.
		if (edge != -1 && canResize(window)) {
			Cursor cursor = Cursor.getPredefinedCursor(toCursorType(edge));
			cursorState.setResizeCursor(window, cursor);
		} else {
			cursorState.restoreCursor(window);
		}
	}

	protected void setWindowBounds(Window window, Rectangle bounds) {
		window.setBounds(bounds);
		// With dynamic layout, the window is validated; otherwise the root pane is sized and laid
		// out directly so its content and title pane follow the new bounds at once.
		if (Toolkit.getDefaultToolkit().isDynamicLayoutActive()) {
			window.validate();
			getRootPane().repaint();
		} else {
			JRootPane rootPane = getRootPane();
			rootPane.setSize(bounds.width, bounds.height);
			rootPane.doLayout();
			JComponent titlePane = ui.getTitlePane();
			if (titlePane != null) {
				titlePane.doLayout();
			}
		}
	}

	//**********************************************************************************************
	// PROTECTED METHODS
	//**********************************************************************************************

	protected boolean canMove(Window window) {
		if (window instanceof Frame) {
			Frame frame = (Frame) window;
			// A maximized frame is neither moved nor resized; dialogs can always be moved, and
			// other windows never.
			return (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == 0;
		} else if (window instanceof Dialog) {
			return true;
		} else {
			return false;
		}
	}

	protected boolean canResize(Window window) {
		if (window instanceof Frame) {
			Frame frame = (Frame) window;
			return (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == 0 && frame.isResizable();
		} else if (window instanceof Dialog) {
			return ((Dialog) window).isResizable();
		} else {
			return false;
		}
	}

	protected boolean hasWindowDecorations() {
		return getRootPane().getWindowDecorationStyle() != JRootPane.NONE;
	}

	protected int getResizeEdge(Window window, int deltaX, int deltaY) {
		// The event point is shifted by the left and top insets, while the width and height have
		// all insets removed.
		Insets insets = window.getInsets();
		int x = deltaX + insets.left;
		int y = deltaY + insets.top;
		int width = window.getWidth() - insets.left - insets.right;
		int height = window.getHeight() - insets.top - insets.bottom;

		// Corners are tested first, then the 8-pixel top, bottom, left and right bands in that
		// order; for example (3,12) is the top-left corner and (30,3) is the top edge.
		if (isInCorner(x, y)) {
			return 8;
		}

		if (isInCorner(width - x - 1, y)) {
			// width - x - 1 is the distance from the right border, 0 in the last column.
			return 2;
		}

		if (isInCorner(x, height - y - 1)) {
			return 6;
		}

		if (isInCorner(width - x - 1, height - y - 1)) {
			return 4;
		}

		if (y >= 0 && y < 8) {
			return 1;
		}

		if (y >= height - 8 && y < height) {
			return 5;
		}

		if (x >= 0 && x < 8) {
			return 7;
		}

		if (x >= width - 8 && x < width) {
			return 3;
		}

		return -1;
	}

	protected boolean isInCorner(int diffX, int diffY) {
		// The corner zone is L-shaped: within 8 pixels of one side and 16 of the other; (3,12) and
		// (12,3) count, but (12,12) does not.
		return (diffX < 8) ? diffY < 16 : (diffY < 8) && (diffX < 16);
	}

	protected int toCursorType(int edge) {
		// Maps edge codes to Cursor resize types: 1 N (8), 2 NE (7), 3 E (11), 4 SE (5), 5 S (9),
		// 6 SW (4), 7 W (10), 8 NW (6); -1 and unknown codes return -1.
		switch (edge) {
		case 1:
			return 8;
		case 2:
			return 7;
		case 3:
			return 11;
		case 4:
			return 5;
		case 5:
			return 9;
		case 6:
			return 4;
		case 7:
			return 10;
		case 8:
			return 6;
		case -1:
		}
		return -1;
	}

	protected void logEvent(String eventName) {
		if (!log.isDebugEnabled(this)) {
			return;
		}
		
		long time = System.currentTimeMillis();
		// After more than a second without events, an extra line from the string table is logged
		// before the event name, setting bursts apart.
		if (time - lastLogTime > 1000) {
			log.debug(this, TEXTS[0]);
		}
		log.debug(this, eventName);
		
		lastLogTime = time;
	}
	
	/**
	 * Order matters: the offsets are applied first, then the minimum size is enforced, then the
	 * size is capped to the union of all screens.
	 */
	protected void adjustBounds(Rectangle bounds, Dimension minSize, int xdiff, int ydiff, int wdiff, int hdiff) {
		bounds.x += xdiff;
		bounds.y += ydiff;
		bounds.width += wdiff;
		bounds.height += hdiff;

		if (minSize != null) {
			enforceMinimumSize(bounds, minSize, xdiff, ydiff);
		}

		// Two 1920x1080 screens side by side give a union width of 3840.
		Rectangle sBounds = new Rectangle();
		for (GraphicsDevice dev : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			Rectangle bnds = dev.getDefaultConfiguration().getBounds();
			SwingUtilities.computeUnion(bnds.x, bnds.y, bnds.width, bnds.height, sBounds);
		}

		clampToBounds(bounds, sBounds, xdiff, ydiff);
	}

	protected void enforceMinimumSize(Rectangle bounds, Dimension minSize, int xdiff, int ydiff) {
		if (bounds.width < minSize.width) {
			int correction = minSize.width - bounds.width;
			// When the left or top side moved, x shifts back so the opposite side stays fixed;
			// width 40 against a minimum of 50 gives x - 10 and width 50.
			if (xdiff != 0) {
				bounds.x -= correction;
			}
			bounds.width = minSize.width;
		}

		if (bounds.height < minSize.height) {
			int correction = minSize.height - bounds.height;
			if (ydiff != 0) {
				bounds.y -= correction;
			}
			bounds.height = minSize.height;
		}
	}

	protected void clampToBounds(Rectangle bounds, Rectangle maxBounds, int xdiff, int ydiff) {
		// Only the size is capped, against the union's width and height; the union's position is
		// not used.
		if (bounds.width > maxBounds.width) {
			int correction = bounds.width - maxBounds.width;
			if (xdiff != 0) {
				bounds.x += correction;
			}
			bounds.width = maxBounds.width;
		}

		if (bounds.height > maxBounds.height) {
			int correction = bounds.height - maxBounds.height;
			if (ydiff != 0) {
				bounds.y += correction;
			}
			bounds.height = maxBounds.height;
		}
	}

	//**********************************************************************************************
	// INNER CLASSES
	//**********************************************************************************************

	protected static class CursorState {

		/**
		 * Cursor in place before the first resize cursor; null means there is nothing to restore.
		 */
		protected Cursor savedCursor;
		protected Cursor currentCursor;

		public void setResizeCursor(Window window, Cursor cursor) {
			Cursor curCursor = window.getCursor();
			log.assertTrue(this, curCursor != null);

			// Only the first call saves, so moving along the border never records a resize cursor
			// as the original.
			if (savedCursor == null) {
				savedCursor = curCursor;
			} else if (!Util.equals(currentCursor, curCursor)) {
				currentCursor = curCursor;
			}

			window.setCursor(cursor);
			currentCursor = cursor;
		}

		public void restoreCursor(Window window) {
			// Nothing happens unless a resize cursor has been set since the last restore.
			if (savedCursor == null) {
				return;
			}

			window.setCursor(savedCursor);
			savedCursor = null;
			currentCursor = null;
		}
	}
}
