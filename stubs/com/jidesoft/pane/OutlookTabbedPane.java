// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.pane;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.jidesoft.swing.JideButton;

/** Stand-in: a pane of page buttons in the style of a mail client's navigation pane, with a splitter above them. */
public class OutlookTabbedPane extends JComponent {
	private static final long serialVersionUID = 1L;

	public OutlookTabbedPane() {
		setLayout(new BorderLayout());
		add(new Splitter(), BorderLayout.NORTH);
		ButtonPanel buttons = new ButtonPanel();
		buttons.add(new OutlookButton());
		add(buttons, BorderLayout.CENTER);
	}

	/** Stand-in: the bar between the pages and the buttons. */
	protected class Splitter extends JComponent {
		private static final long serialVersionUID = 1L;
	}

	/** Stand-in: the panel holding the page buttons. */
	protected class ButtonPanel extends JPanel {
		private static final long serialVersionUID = 1L;
	}

	/** Stand-in: the button of one page. */
	public class OutlookButton extends JideButton {
		private static final long serialVersionUID = 1L;
	}
}
