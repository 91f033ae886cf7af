// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.plaf.basic;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import com.jidesoft.pane.CollapsiblePane;

/** Stand-in: the title pane of a collapsible pane, a title label and a button that collapses or expands the pane. */
public class BasicCollapsiblePaneTitlePane extends JComponent {
	private static final long serialVersionUID = 1L;

	public BasicCollapsiblePaneTitlePane(final CollapsiblePane pane) {
		setLayout(new BorderLayout());
		add(new JLabel(pane.getTitle()), BorderLayout.CENTER);
		JButton button = new JButton();
		button.addActionListener(e -> pane.setCollapsed(!pane.isCollapsed()));
		add(button, BorderLayout.EAST);
	}
}
