// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.plaf.basic;

import javax.swing.JButton;
import javax.swing.JComponent;

/** Stand-in: the title pane of a dockable frame. */
public class BasicDockableFrameTitlePane extends JComponent {
	private static final long serialVersionUID = 1L;

	/** Stand-in: a title pane button that takes no focus, holding which of the title pane's buttons it is. */
	public static class NoFocusButton extends JButton {
		private static final long serialVersionUID = 1L;

		private final int type;

		public NoFocusButton(int type) {
			this.type = type;
			setFocusable(false);
		}

		public int getType() {
			return type;
		}
	}
}
