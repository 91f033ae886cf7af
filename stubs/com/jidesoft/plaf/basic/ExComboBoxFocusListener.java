// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.plaf.basic;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.jidesoft.combobox.ExComboBox;

/** Stand-in: the focus listener of an ExComboBox, handing each event to the listener it wraps. */
public class ExComboBoxFocusListener implements FocusListener {
	private final ExComboBox comboBox;
	private final FocusListener listener;

	public ExComboBoxFocusListener(ExComboBox comboBox, FocusListener listener) {
		this.comboBox = comboBox;
		this.listener = listener;
	}

	@Override
	public void focusGained(FocusEvent e) {
		listener.focusGained(e);
	}

	@Override
	public void focusLost(FocusEvent e) {
		listener.focusLost(e);
		comboBox.repaint();
	}
}
