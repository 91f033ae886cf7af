package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.util.integrated.CodeGroup;

/**
 * The UI attached to a JIDE tabbed pane of the box style: its style is bound by that style.
 */
@CodeGroup("cezanne-jide-common")
public class JideTabbedPaneBorderUI extends CezanneJideTabbedPaneAUI {

	public JideTabbedPaneBorderUI(JideTabbedPane tabbedPane) {
		super(tabbedPane);
		setPositionKey(JideTabbedPane.BOX_STYLE_PROPERTY);
	}
}
