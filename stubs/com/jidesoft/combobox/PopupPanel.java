// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.combobox;

import javax.swing.JPanel;

/** Stand-in: the panel an {@link ExComboBox} shows in its popup. */
public class PopupPanel extends JPanel {
	private static final long serialVersionUID = 1L;
}
