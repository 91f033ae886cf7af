// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.plaf.basic;

import java.awt.BorderLayout;

import javax.swing.plaf.basic.BasicComboPopup;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;

/** Stand-in: the popup of an ExComboBox, showing its list within a {@link PopupPanel}. */
public class ExComboBoxPopup extends BasicComboPopup {
	private static final long serialVersionUID = 1L;

	private final PopupPanel popupPanel = new PopupPanel();

	public ExComboBoxPopup(ExComboBox comboBox) {
		super(comboBox);
		popupPanel.setLayout(new BorderLayout());
		remove(scroller);
		popupPanel.add(scroller, BorderLayout.CENTER);
		add(popupPanel);
	}

	public PopupPanel getPopupPanel() {
		return popupPanel;
	}
}
