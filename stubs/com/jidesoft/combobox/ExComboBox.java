// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.combobox;

import javax.swing.JComboBox;

/** Stand-in: a combo box whose popup shows a {@link PopupPanel}. */
public class ExComboBox extends JComboBox<Object> {
	private static final long serialVersionUID = 1L;

	@Override
	public String getUIClassID() {
		return "ExComboBoxUI";
	}
}
