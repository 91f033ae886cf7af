// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.pane;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

/** Stand-in: a pane of stacked buttons, one for each page, with the page of the selected one between them. */
public class FloorTabbedPane extends JComponent {
	private static final long serialVersionUID = 1L;

	public FloorTabbedPane() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}
}
