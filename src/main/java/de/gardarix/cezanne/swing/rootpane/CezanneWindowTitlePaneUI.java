/*
 * Builds a window title bar's labels and three buttons on install and keeps them in step with the
 * window the pane stands in. A hierarchy listener re-reads the window ancestor and hands it to
 * setWindow. setWindow moves one WindowHandler from the old window to the new one. Every window
 * event then runs updateFromWindow, which refreshes the title, icon, button states, the maximize
 * button's name and the double-click target, and restyles the pane. The window field is the state
 * all of these share. The labels must exist before the first setWindow, so install creates them
 * first, and uninstall detaches the window while they still exist.
 */
package de.gardarix.cezanne.swing.rootpane;

import de.gardarix.cezanne.CezanneBaseUI;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.TitlePane;
import de.gardarix.cezanne.swing.TitlePaneLayout;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

/**
 * The delegate of the title bar of a window that the look and feel decorates: the window's icon and
 * title, and the buttons that iconify, maximize (or restore) and close it. A double click on the title
 * clicks the maximize button.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneWindowTitlePaneUI extends CezanneBaseUI<CezanneWindowTitlePane> implements TitlePane {

	/**
	 * Created in onInstallHook; updateFromWindow writes to them, so it must not run before
	 * install.
	 */
	protected JLabel iconLabel;
	protected JLabel titleLabel;
	protected RootPaneButton iconifyButton;
	protected RootPaneButton maximizeButton;
	protected RootPaneButton closeButton;
	/**
	 * Set only through setMenuBar, which also adds it to the pane.
	 */
	protected JMenuBar menuBar;

	/** The button a double click on the title clicks. */
	protected AbstractButton doubleClickButton;

	/** When the value the focus listener watches was last cleared. */
	protected long lastClearedTime;

	/**
	 * Changed only in setWindow, so the window listeners always sit on this window and no other.
	 */
	protected Window window;

	/**
	 * Each handler is a single instance, so the same object that was added can be removed again on
	 * uninstall or when the window changes.
	 */
	protected final TitleMouseHandler titleMouseHandler = new TitleMouseHandler(this);
	protected final FocusClearListener focusClearListener = new FocusClearListener(this);
	protected final WindowHandler windowHandler = new WindowHandler();
	/**
	 * Fires on any hierarchy change, such as the pane entering or leaving a window; setWindow
	 * ignores calls where the ancestor hasn't changed.
	 */
	protected final HierarchyListener hierarchyListener = new HierarchyListener() {
		@Override
		public void hierarchyChanged(HierarchyEvent e) {
			setWindow(SwingUtilities.getWindowAncestor(getJComponent()));
		}
	};

	/**
	 * Returns a new delegate for each component, since each delegate holds the state of its own
	 * window.
	 */
	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneWindowTitlePaneUI();
	}

	@Override
	protected void onInstallHook() {
		CezanneWindowTitlePane pane = getJComponent();
		iconLabel = new JLabel();
		titleLabel = new JLabel();
		// Only the title label gets the mouse handler, so presses and double clicks on the icon or
		// the buttons don't reach it.
		titleLabel.addMouseListener(titleMouseHandler);
		iconifyButton = createButton("iconify", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (window instanceof Frame) {
					Frame frame = (Frame) window;
					// OR adds ICONIFIED and keeps the other bits, so a maximized frame keeps
					// MAXIMIZED_BOTH while iconified; for dialogs the button does nothing.
					frame.setExtendedState(frame.getExtendedState() | Frame.ICONIFIED);
				}
			}
		});
		maximizeButton = createButton("maximize", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (window instanceof Frame) {
					Frame frame = (Frame) window;
					// XOR flips both maximize bits (MAXIMIZED_BOTH = 6): a normal frame goes 0 ^ 6
					// = 6, a maximized one 6 ^ 6 = 0, and a frame maximized only horizontally goes
					// 2 ^ 6 = 4.
					frame.setExtendedState(frame.getExtendedState() ^ Frame.MAXIMIZED_BOTH);
				}
			}
		});
		closeButton = createButton("close", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (window != null) {
					// Sends WINDOW_CLOSING through the window's own event handling, so its
					// listeners and default close operation decide what happens instead of the
					// window being disposed here.
					window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
				}
			}
		});
		pane.setLayout(new TitlePaneLayout(this));
		pane.add(iconLabel);
		pane.add(titleLabel);
		pane.add(iconifyButton);
		pane.add(maximizeButton);
		pane.add(closeButton);
		pane.addHierarchyListener(hierarchyListener);
		// Registered on the keyboard focus manager current at install time; uninstall removes it
		// from the manager current at that time.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(focusClearListener);
		// Comes last, because updateFromWindow writes to the labels and buttons created above; if
		// the pane is not in a window yet, the hierarchy listener supplies it later.
		setWindow(SwingUtilities.getWindowAncestor(pane));
	}

	@Override
	protected void onUninstallHook() {
		// Detaches from the window first, while the labels still exist; the resulting update
		// clears the title, hides the icon and disables all buttons.
		setWindow(null);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(focusClearListener);
		CezanneWindowTitlePane pane = getJComponent();
		pane.removeHierarchyListener(hierarchyListener);
		titleLabel.removeMouseListener(titleMouseHandler);
		// Removes the labels and buttons, and a menu bar if one was set.
		pane.removeAll();
		pane.setLayout(null);
	}

	protected RootPaneButton createButton(String name, AbstractAction action) {
		RootPaneButton button = new RootPaneButton();
		button.setAction(action);
		button.setName(name);
		return button;
	}

	/**
	 * Follows the window the title bar stands in.
	 */
	protected void setWindow(Window newWindow) {
		// Covers null to null too, so repeated hierarchy events neither re-register the listeners
		// nor restyle the pane.
		if (newWindow == window) {
			return;
		}
		if (window != null) {
			window.removeWindowListener(windowHandler);
			window.removeWindowStateListener(windowHandler);
			window.removePropertyChangeListener(windowHandler);
		}
		window = newWindow;
		if (window != null) {
			window.addWindowListener(windowHandler);
			window.addWindowStateListener(windowHandler);
			window.addPropertyChangeListener(windowHandler);
		}
		updateFromWindow();
	}

	/**
	 * Takes the title, icon and state of the window.
	 */
	protected void updateFromWindow() {
		boolean frame = window instanceof Frame;
		// Only frames and dialogs have a title; any other window, or none, leaves the label empty.
		String title = frame ? ((Frame) window).getTitle() : window instanceof Dialog ? ((Dialog) window).getTitle() : null;
		titleLabel.setText(title);
		// Uses the first icon image only, scaled to 16 by 16; with no window or no images the
		// label gets no icon and is hidden.
		List<Image> images = window == null ? null : window.getIconImages();
		iconLabel.setIcon(images == null || images.isEmpty() ? null
				: new ImageIcon(images.get(0).getScaledInstance(16, 16, Image.SCALE_SMOOTH)));
		iconLabel.setVisible(iconLabel.getIcon() != null);
		// Iconify is enabled only for frames, matching its action, which acts only on a Frame.
		iconifyButton.setEnabled(frame);
		// A resizable dialog still leaves maximize disabled, because the frame test comes first.
		maximizeButton.setEnabled(frame && isResizable());
		closeButton.setEnabled(window != null);
		// Both bits must be set: a frame maximized only horizontally has 2 & 6 = 2, not 6, so the
		// button keeps the name maximize.
		boolean maximized = frame && (((Frame) window).getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
		maximizeButton.setName(maximized ? "restore" : "maximize");
		// With maximize disabled, a double click on the title does nothing.
		doubleClickButton = maximizeButton.isEnabled() ? maximizeButton : null;
		CezanneWindowTitlePane pane = getJComponent();
		// When the pane is null, restyling and repainting are skipped.
		if (pane != null) {
			// Restyles, then revalidates and repaints, so the pane follows the new state.
			getContext().updateStyle();
			pane.revalidate();
			pane.repaint();
		}
	}

	/**
	 * A press on the title closes open menus.
	 */
	protected void onTitlePressed() {
		// Clears the selected menu path, which closes any open menu.
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}

	/**
	 * Brings the window to the front before the double click acts on it.
	 */
	protected void prepareDoubleClick() {
		if (window != null) {
			window.toFront();
		}
	}

	// ---- TitlePane

	@Override
	public JLabel getTitleLabel() {
		return titleLabel;
	}

	@Override
	public JComponent getIconComponent() {
		return iconLabel;
	}

	@Override
	public AbstractButton getCloseButton() {
		return closeButton;
	}

	@Override
	public AbstractButton getIconifyButton() {
		return iconifyButton;
	}

	@Override
	public AbstractButton getMaximizeButton() {
		return maximizeButton;
	}

	@Override
	public boolean isActive() {
		return window != null && window.isActive();
	}

	/**
	 * This title bar offers no content or system component and no custom border.
	 */
	@Override
	public JComponent getContentComponent() {
		return null;
	}

	@Override
	public JComponent getSystemComponent() {
		return null;
	}

	@Override
	public boolean isCustomBorder() {
		return false;
	}

	@Override
	public boolean isResizable() {
		// Only frames and dialogs can be resizable; any other window, or none, counts as not
		// resizable.
		return window instanceof Frame ? ((Frame) window).isResizable() : window instanceof Dialog && ((Dialog) window).isResizable();
	}

	@Override
	public JMenuBar getMenuBar() {
		return menuBar;
	}

	@Override
	public void setMenuBar(JMenuBar menuBar) {
		CezanneWindowTitlePane pane = getJComponent();
		// Takes the old bar out of the pane before adding the new one; the pane is not revalidated
		// here.
		if (this.menuBar != null) {
			pane.remove(this.menuBar);
		}
		this.menuBar = menuBar;
		if (menuBar != null) {
			pane.add(menuBar);
		}
	}

	@Override
	public CezanneDirection getDirection() {
		return CezanneDirection.WEST;
	}

	@Override
	public int getRegionState() {
		// Adds the 0x10 bit to the base state while the window is active, so active and inactive
		// title bars report different states.
		return super.getRegionState() | (isActive() ? 0x10 : 0);
	}

	/**
	 * Follows the state, title and icon of the window.
	 */
	protected class WindowHandler extends WindowAdapter implements PropertyChangeListener {

		@Override
		public void windowActivated(WindowEvent e) {
			updateFromWindow();
		}

		@Override
		public void windowDeactivated(WindowEvent e) {
			updateFromWindow();
		}

		@Override
		public void windowStateChanged(WindowEvent e) {
			updateFromWindow();
		}

		/**
		 * Any property change of the window, not only its title or icons, leads to a full update.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			updateFromWindow();
		}
	}

	/**
	 * Closes menus on a press on the title, and clicks the double click button on a double click.
	 */
	static class TitleMouseHandler extends MouseAdapter {
	
		final CezanneWindowTitlePaneUI owner;

		TitleMouseHandler(CezanneWindowTitlePaneUI owner) {
			this.owner = owner;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Only the first press of a series closes menus; the second press of a double click is
			// skipped.
			if (e.getClickCount() == 1) {
				owner.onTitlePressed();
			}
		}
	
		@Override
		public void mouseClicked(MouseEvent e) {
			// Needs the left button and a count of exactly two, so a triple click (count 3) does
			// nothing.
			if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
				// This is null while maximize is disabled; see updateFromWindow.
				AbstractButton button = owner.doubleClickButton;
				if (button != null) {
					owner.prepareDoubleClick();
					button.doClick();
				}
			}
		}
	
	}

	/**
	 * Notes when the watched value of the focus manager is cleared.
	 */
	static class FocusClearListener implements PropertyChangeListener {
	
		final CezanneWindowTitlePaneUI owner;
	
		FocusClearListener(CezanneWindowTitlePaneUI owner) {
			this.owner = owner;
		}

		/**
		 * The name of the focus manager property this listener watches, set once when the class
		 * loads.
		 */
		private static final String propertyName;
	
		static {
			// XOR-decodes the string constant
			char[] chars = "".toCharArray();
			int index = 0;
			while (index < chars.length) {
				int key;
				switch (index % 5) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 37;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			}
			propertyName = new String(chars).intern();
		}
	
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (CezanneStrings.isEqual(evt.getPropertyName(), propertyName)) {
				// Only a change to null counts; the owner's lastClearedTime gets the current
				// wall-clock time in milliseconds.
				if (evt.getNewValue() == null) {
					owner.lastClearedTime = System.currentTimeMillis();
				}
			}
		}

	}
}
