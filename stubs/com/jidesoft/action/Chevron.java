// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.action;

import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.UIManager;

/** Stand-in: the button at the end of a command bar, holding a button model. */
public class Chevron extends AbstractButton {
	private static final long serialVersionUID = 1L;

	public Chevron() {
		setModel(new DefaultButtonModel());
		updateUI();
	}

	@Override
	public String getUIClassID() {
		return "ChevronUI";
	}

	@Override
	public void updateUI() {
		setUI(UIManager.getUI(this));
	}
}
