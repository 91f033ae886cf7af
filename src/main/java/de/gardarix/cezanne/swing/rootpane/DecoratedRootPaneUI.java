/*
 * Gives a JRootPane its own window decorations: a border picked by window decoration style, a
 * title pane in the layered pane, a replacement layout, and a mouse handler on the enclosing
 * window. The handler drags the window by its title pane, resizes it from border zones and toggles
 * maximizing on a title double-click. installUI and propertyChange both lead into
 * installDecorations, which runs installWindowListeners before the minimum-size step because that
 * call sets the shared window field. uninstallDecorations undoes each step and clears window.
 * Subclasses supply the root pane, title pane and layout.
 */
package de.gardarix.cezanne.swing.rootpane;

import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicRootPaneUI;

@CodeGroup("cezanne-core")
public abstract class DecoratedRootPaneUI extends BasicRootPaneUI {


	/**
	 * Border keys handed to LookAndFeel.installBorder, indexed by JRootPane window decoration
	 * style; slot 0 is NONE, which installBorder never looks up.
	 */
	protected static final String[]	borderKeys	= new String[] {
					null,
					decrypt(""),
					decrypt(""),
					decrypt(""),
					decrypt(""),
					decrypt(""),
					decrypt(""),
					decrypt(""),
					decrypt("")
	};
	/** The cursor of each of the 5 x 5 resize regions that getResizeRegion numbers row by row; 0 (the default cursor) inside. */
	protected static final int[]	cursorTypes	= new int[] {
					Cursor.NW_RESIZE_CURSOR, Cursor.NW_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR,
					Cursor.NW_RESIZE_CURSOR, 0, 0, 0, Cursor.NE_RESIZE_CURSOR,
					Cursor.W_RESIZE_CURSOR, 0, 0, 0, Cursor.E_RESIZE_CURSOR,
					Cursor.SW_RESIZE_CURSOR, 0, 0, 0, Cursor.SE_RESIZE_CURSOR,
					Cursor.SW_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR
	};

	/**
	 * Window whose mouse events drive moving and resizing; set by installWindowListeners, cleared
	 * at the end of uninstallDecorations.
	 */
	protected Window	window;
	protected JComponent	titlePane;
	protected MouseInputListener	mouseHandler;
	/**
	 * Created once and reused across reinstalls until uninstallUI drops it; savedLayout holds the
	 * root pane's prior layout for restoring.
	 */
	protected LayoutManager decorationLayout;
	protected LayoutManager savedLayout;
	/**
	 * Cursor restored when the pointer leaves a resize zone or the window; mouseEntered recaptures
	 * it from the window.
	 */
	protected Cursor originalCursor	= Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	/**
	 * When true, installWindowListeners takes the window ancestor of the parent even if the parent
	 * is itself a Window.
	 */
	public static boolean	neverSet	= false;


	/**
	 * Every method reads the root pane from here rather than keeping the component passed to
	 * installUI.
	 */
	public abstract JRootPane getJComponent();


	/**
	 * Decorations go in only for a style other than NONE; later style changes arrive through
	 * propertyChange.
	 */
	@Override
	public void installUI(JComponent component) {
		super.installUI(component);
		if (getJComponent().getWindowDecorationStyle() != JRootPane.NONE) {
			installDecorations();
		}
	}


	/**
	 * Dropping decorationLayout makes the next installLayout create a fresh layout manager.
	 */
	@Override
	public void uninstallUI(JComponent component) {
		super.uninstallUI(component);
		uninstallDecorations();
		decorationLayout	= null;
		mouseHandler	= null;
	}


	protected void installDecorations() {
		installBorder();
		setTitlePane(createTitlePane());
		installWindowListeners();
		installLayout();
		// window is only non-null once installWindowListeners found an enclosing window; a minimum
		// size set by the application is kept, otherwise 180 x 34 is enforced.
		if (window != null) {
			if (!window.isMinimumSizeSet()) {
				window.setMinimumSize(new Dimension(180, 34));
			}
			JRootPane rootPane	= getJComponent();
			rootPane.revalidate();
			rootPane.repaint();
		}
}


	protected void uninstallDecorations() {
		uninstallBorder();
		uninstallWindowListeners();
		setTitlePane(null);
		uninstallLayout();
		JRootPane rootPane	= getJComponent();
		if (rootPane.getWindowDecorationStyle() == JRootPane.NONE) {
			rootPane.repaint();
			rootPane.revalidate();
		}
		if (window != null) {
			window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		window	= null;
	}


	/**
	 * Saves whatever layout the root pane had so uninstallLayout can put it back; repeated
	 * installs overwrite the saved one.
	 */
	protected void installLayout() {
		if (decorationLayout == null) {
			decorationLayout	= createLayoutManager();
		}
		JRootPane rootPane	= getJComponent();
		savedLayout	= rootPane.getLayout();
		rootPane.setLayout(decorationLayout);
	}


	protected void uninstallLayout() {
		if (savedLayout != null) {
			getJComponent().setLayout(savedLayout);
			savedLayout	= null;
		}
	}


	/**
	 * NONE strips the border; any other style indexes borderKeys directly.
	 */
	public void installBorder() {
		JRootPane rootPane	= getJComponent();
		int windowDecorationStyle	= rootPane.getWindowDecorationStyle();
		if (windowDecorationStyle == JRootPane.NONE) {
			LookAndFeel.uninstallBorder(rootPane);
		}
		else {
			LookAndFeel.installBorder(rootPane, borderKeys[windowDecorationStyle]);
		}
	}


	protected void uninstallBorder() {
		LookAndFeel.uninstallBorder(getJComponent());
	}


	/**
	 * Finds the window to listen on and registers one handler for both button and motion events,
	 * creating it lazily.
	 */
	protected void installWindowListeners() {
		Container container	= getJComponent().getParent();
		if (container instanceof Window) {
			window	= (Window)container;
			if (neverSet) {
				window	= SwingUtilities.getWindowAncestor(container);
			}
		}
		else {
			window	= SwingUtilities.getWindowAncestor(container);
		}
		if (window != null) {
			if (mouseHandler == null) {
				mouseHandler	= createMouseInputListener();
			}
			if (mouseHandler != null) {
				window.addMouseListener(mouseHandler);
				window.addMouseMotionListener(mouseHandler);
			}
		}
	}


	/**
	 * Nulling mouseHandler means the next install builds a new handler, so no drag state survives.
	 */
	protected void uninstallWindowListeners() {
		if (	(window != null) &&
			(mouseHandler != null)	) {
			window.removeMouseListener(mouseHandler);
			window.removeMouseMotionListener(mouseHandler);
			mouseHandler	= null;
		}
	}


	protected abstract JComponent createTitlePane();


	protected MouseInputListener createMouseInputListener() {
		return new WindowMouseHandler();
	}


	protected abstract LayoutManager createLayoutManager();


	/**
	 * The old pane is hidden before removal; the new one goes into FRAME_CONTENT_LAYER beside the
	 * content pane, where the decoration layout positions it.
	 */
	protected void setTitlePane(JComponent titlePane) {
		JLayeredPane layeredPane	= getJComponent().getLayeredPane();
		JComponent oldTitlePane	= getTitlePane();
		if (oldTitlePane != null) {
			oldTitlePane.setVisible(false);
			layeredPane.remove(oldTitlePane);
		}
		if (titlePane != null) {
			layeredPane.add(titlePane, JLayeredPane.FRAME_CONTENT_LAYER);
			titlePane.setVisible(true);
		}
		this.titlePane	= titlePane;
	}


	public JComponent getTitlePane() {
		return titlePane;
	}


	/**
	 * A change of the first watched property rebuilds all decorations for the new style; a name
	 * that CezanneStrings.matches accepts against the second only re-registers the window
	 * listeners, for example after the root pane moves to another window.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		String propertyName	= e.getPropertyName();
		if (propertyName == null) {
			return;
		}
		if (!propertyName.equals(propertyNames[0])) {
			if (CezanneStrings.matches(propertyName, propertyNames[1])) {
				uninstallWindowListeners();
				JRootPane rootPane	= (JRootPane)e.getSource();
				int windowDecorationStyle	= rootPane.getWindowDecorationStyle();
				if (windowDecorationStyle != JRootPane.NONE) {
					installWindowListeners();
				}
			}
		}
		else {
			JRootPane rootPane	= (JRootPane)e.getSource();
			int windowDecorationStyle	= rootPane.getWindowDecorationStyle();
			uninstallDecorations();
			if (windowDecorationStyle != JRootPane.NONE) {
				installDecorations();
			}
		}
	}


	/**
	 * Per-window drag state: moving and resizing are set on press, used while dragging and cleared
	 * on release; pressPoint is in window coordinates.
	 */
	protected class WindowMouseHandler implements MouseInputListener {


		protected boolean	moving;
		protected boolean	resizing;
		protected int resizeEdge;
		protected Point		pressPoint;
		protected Dimension initialSize;


		/**
		 * Chooses move or resize for the coming drag; both flags are reset first. A press inside
		 * the title pane can only start a move: the frame must be unmaximized on both axes, or be
		 * a dialog, and the point at least 5 px from the top, left and right edges. Any other
		 * press on a resizable, unmaximized window records press point, size and the region's
		 * cursor type as resizeEdge.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			if (getJComponent().getWindowDecorationStyle() == JRootPane.NONE) {
				return;
			}
			Window source	= getWindow(e);
			if (source == null) {
				return;
			}
			Frame f	= getFrame(e);
			Dialog d	= getDialog(e);
			Point p	= e.getPoint();
			source.toFront();
			// Converted so contains() tests the point against the title pane's own bounds;
			// non-frame windows get state 0.
			Point tp	= SwingUtilities.convertPoint(source, p, getTitlePane());
			int state	= (f != null)? f.getExtendedState() : 0;
			moving	= false;
			resizing	= false;
			if (	(getTitlePane() != null) &&
				getTitlePane().contains(tp)		) {
				if (	(((f != null) && ((state & (Frame.MAXIMIZED_VERT | Frame.MAXIMIZED_HORIZ )) == 0)) ||
					(d != null)			) &&
					((p.y >= 5) && (p.x >= 5) && (p.x < source.getWidth() - 5))	) {
					moving	= true;
					pressPoint	= p;
				}
				return;
			}
			if (	((f != null) && f.isResizable() && ((state & (Frame.MAXIMIZED_VERT | Frame.MAXIMIZED_HORIZ )) == 0)) ||
				((d != null) && d.isResizable())	) {
				pressPoint	= p;
				initialSize	= source.getSize();
				resizeEdge	= getCursorType(getResizeRegion(source, p.x, p.y));
				resizing	= resizeEdge != -1;
			}
		}


		/**
		 * Without dynamic layout, dragging only set bounds, so the window is validated and
		 * repainted once here.
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			Window w	= window;
			if ((resizing) && (w != null) && (!w.isValid())) {
				w.validate();
				getJComponent().repaint();
			}
			moving	= false;
			resizing	= false;
			resizeEdge	= -1;
		}


		/**
		 * Shows a resize cursor only over a border zone of a resizable, unmaximized window;
		 * interior regions map to 0, the default cursor, and fall through to originalCursor.
		 */
		@Override
		public void mouseMoved(MouseEvent e) {
			if (getJComponent().getWindowDecorationStyle() == JRootPane.NONE) {
				return;
			}
			Window source	= getWindow(e);
			if (source == null) {
				return;
			}
			Frame f	= getFrame(e);
			Dialog d	= getDialog(e);
			int cursorType	= getCursorType(getResizeRegion(source, e.getX(), e.getY()));
			if (cursorType != Cursor.DEFAULT_CURSOR) {
				if (	((f != null) && f.isResizable() && ((f.getExtendedState() & (Frame.MAXIMIZED_VERT | Frame.MAXIMIZED_HORIZ )) == 0)) ||
					((d != null) && d.isResizable())	) {
					source.setCursor(Cursor.getPredefinedCursor(cursorType));
					return;
				}
			}
			source.setCursor(originalCursor);
		}


		/**
		 * Moving places the window at the screen pointer minus pressPoint, keeping the grabbed
		 * point under the pointer. Resizing dispatches on resizeEdge: west and north edges shift
		 * the origin by the pointer's offset from the press point, which stays incremental because
		 * the window moves with the pointer; east and south edges aim at initialSize plus the
		 * distance travelled.
		 */
		@Override
		public void mouseDragged(MouseEvent e)			{
			Window source	= (Window)e.getSource();
			Point p	= e.getPoint();
			if (moving) {
				Point pointerLocation	= CezanneJVMInternals.get().getPointerLocation();
				if (pointerLocation != null) {
					// Example: press at (40, 10), pointer at screen (500, 300) gives location
					// (460, 290).
					pointerLocation.x	-= pressPoint.x;
					pointerLocation.y	-= pressPoint.y;
					source.setLocation(pointerLocation);
				}
				return;
			}
			if (resizing)		{
				Rectangle b	= source.getBounds();
				Rectangle o	= new Rectangle(b);
				Dimension min	= source.getMinimumSize();
				int dx;
				int dy;
				int dw;
				int dh;
				switch (resizeEdge)	{
				case Cursor.NW_RESIZE_CURSOR:
					dx	= p.x - pressPoint.x;
					dy	= p.y - pressPoint.y;
					applyResize(b, min, dx, dy, -dx, -dy);
					break;
				case Cursor.N_RESIZE_CURSOR:
					dy	= p.y - pressPoint.y;
					applyResize(b, min, 0, dy, 0, -dy);
					break;
				case Cursor.NE_RESIZE_CURSOR:
					dy	= p.y - pressPoint.y;
					// Example: initial width 400, press at x 398, pointer now at 420 with width
					// 400 gives dw 22, width 422.
					dw	= p.x + initialSize.width - pressPoint.x - b.width;
					applyResize(b, min, 0, dy, dw, -dy);
					break;
				case Cursor.W_RESIZE_CURSOR:
					dx	= p.x - pressPoint.x;
					applyResize(b, min, dx, 0, -dx, 0);
					break;
				case Cursor.E_RESIZE_CURSOR:
					dw	= p.x + initialSize.width - pressPoint.x - b.width;
					applyResize(b, min, 0, 0, dw, 0);
					break;
				case Cursor.SW_RESIZE_CURSOR:
					dx	= p.x - pressPoint.x;
					dh	= p.y + initialSize.height - pressPoint.y - b.height;
					applyResize(b, min, dx, 0, -dx, dh);
					break;
				case Cursor.S_RESIZE_CURSOR:
					dh	= p.y + initialSize.height - pressPoint.y - b.height;
					applyResize(b, min, 0, 0, 0, dh);
					break;
				case Cursor.SE_RESIZE_CURSOR:
					dw	= p.x + initialSize.width - pressPoint.x - b.width;
					dh	= p.y + initialSize.height - pressPoint.y - b.height;
					applyResize(b, min, 0, 0, dw, dh);
					break;
				default:
				}
				// setBounds runs only on a real change; with dynamic layout off, validation waits
				// for mouseReleased.
				if (!b.equals(o)) {
					source.setBounds(b);
					if (Toolkit.getDefaultToolkit().isDynamicLayoutActive()) {
						source.validate();
						getJComponent().repaint();
					}
				}
			}
		}

		/**
		 * Adds the deltas, then clamps to the minimum size; when the origin moved, it is pulled
		 * back by the shortfall so the opposite edge stays fixed. Example: width 200, minimum 180,
		 * dx 30 gives x + 30 and width 170, so x - 10 and width 180.
		 */
		protected void applyResize(	Rectangle bounds,
						Dimension minSize,
						int dx,
						int dy,
						int dw,
						int dh	) {
			bounds.x	+= dx;
			bounds.y	+= dy;
			bounds.width	+= dw;
			bounds.height	+= dh;
			if (minSize != null) {
				if (bounds.width < minSize.width) {
					int off	= minSize.width - bounds.width;
					if (dx != 0) {
						bounds.x	-= off;
					}
					bounds.width	= minSize.width;
				}
				if (bounds.height < minSize.height) {
					int off	= minSize.height - bounds.height;
					if (dy != 0) {
						bounds.y	-= off;
					}
					bounds.height	= minSize.height;
				}
			}
		}


		/**
		 * Records the window's current cursor, then sets the right cursor for the entry point at
		 * once.
		 */
		@Override
		public void mouseEntered(MouseEvent e) {
			Window w	= getWindow(e);
			originalCursor	= w.getCursor();
			mouseMoved(e);
		}


		@Override
		public void mouseExited(MouseEvent e) {
			getWindow(e).setCursor(originalCursor);
		}


		/**
		 * Returns null for sources that are not windows, letting callers bail out; getFrame and
		 * getDialog work alike, and at most one of them is non-null.
		 */
		protected Window getWindow(MouseEvent e) {
			Object o	= e.getSource();
			return (o instanceof Window) ? ((Window)o) : null;
		}


		protected Frame getFrame(MouseEvent e) {
			Object o	= e.getSource();
			return (o instanceof Frame) ? ((Frame)o) : null;
		}


		protected Dialog getDialog(MouseEvent e) {
			Object o	= e.getSource();
			return (o instanceof Dialog) ? ((Dialog)o) : null;
		}


		/**
		 * An even click count with button 1 inside the title pane of a resizable frame clears
		 * maximization if either axis is maximized, otherwise maximizes both.
		 */
		@Override
		public void mouseClicked(MouseEvent e) {
			if (!isTitleBarDoubleClick(e)) {
				return;
			}
			Frame f	= getFrame(e);
			if (f == null) {
				return;
			}
			if (f.isResizable()) {
				Point p	= e.getPoint();
				Point tp	= SwingUtilities.convertPoint(f, p, getTitlePane());
				int state	= f.getExtendedState();
				JComponent tpane	= getTitlePane();
				if (	(tpane != null) &&
					tpane.contains(tp)	) {
					if ((state & (Frame.MAXIMIZED_VERT | Frame.MAXIMIZED_HORIZ)) != 0) {
						f.setExtendedState(state & ~(Frame.MAXIMIZED_VERT | Frame.MAXIMIZED_HORIZ));
					}
					else {
						f.setExtendedState(state | Frame.MAXIMIZED_VERT | Frame.MAXIMIZED_HORIZ);
					}
				}
				return;
			}
		}


		/**
		 * Counts 2, 4, 6 clicks alike; the title-pane test is done by mouseClicked.
		 */
		protected boolean isTitleBarDoubleClick(MouseEvent e) {
			return ((e.getClickCount() % 2) == 0) && ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0);
		}


		/**
		 *	Returns the index of the cell in a 5 x 5 grid over the
		 *	window's border zones that contains the given point,
		 *	counted row by row from the top-left.
		 */
		protected int getResizeRegion(Window window, int x, int y) {
			// Coordinates are made relative to the insets so the zones start at the inner edge.
			Insets insets	= window.getInsets();
			x	-= insets.left;
			y	-= insets.top;
			int w	= window.getWidth() - insets.left  - insets.right;
			int h	= window.getHeight() - insets.top - insets.bottom;
			int xRegion	= getRegionIndex(x, w);
			int yRegion	= getRegionIndex(y, h);
			// Example: inner size 400 x 300, point (397, 10) gives column 4, row 1, region 9, a NE
			// cursor.
			return ((xRegion == -1) || (yRegion == -1)) ? -1 : (yRegion * 5) + xRegion;
		}


		/**
		 * Zones are 5 px outer and 11 px inner at each end; start tests win on short lengths.
		 * Example with length 400: 3 gives 0, 10 gives 1, 200 gives 2, 390 gives 3, 397 gives 4.
		 */
		protected int getRegionIndex(int value, int length) {
			if (value < 5) {
				return 0;
			}
			if (value < 16) {
				return 1;
			}
			if (value >= (length - 5)) {
				return 4;
			}
			if (value >= (length - 16)) {
				return 3;
			}
			return 2;
		}


		protected int getCursorType(int region)		{
			return (region == -1) ? -1 : cursorTypes[region];
		}


	}


	/**
	 * Names propertyChange compares against: index 0 triggers a full rebuild, index 1 only
	 * re-registers listeners.
	 */
	private static final	String[]	propertyNames	;


	static {
		propertyNames	= new String[] {decrypt(""),
						decrypt("")
		};
	}


	/**
	 *	Decodes an obfuscated string constant.
	 */
	private static String decrypt(String text) {
		// Each char is XORed with a key chosen by its index modulo 5, so running the method twice
		// returns the input; the result is interned so equal strings share one instance.
		char[] chars	= text.toCharArray();
		int index	= 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key	= 89;
				break;
			case 1:
				key	= 52;
				break;
			case 2:
				key	= 12;
				break;
			case 3:
				key	= 119;
				break;
			default:
				key	= 109;
				break;
			}
			chars[index]	= (char)(chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}


}
