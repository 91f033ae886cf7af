// Stand-in for the commercial JIDE type of this name (no registry serves it): only what this project calls.
package com.jidesoft.plaf;

import com.jidesoft.combobox.PopupPanel;

/** Stand-in: the delegate of an ExComboBox gives the panel of its popup. */
public interface ExComboBoxUI {
	PopupPanel getPopupPanel();
}
