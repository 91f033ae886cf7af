package de.gardarix.cezanne.devtools.theme.designer;

import javax.swing.JPanel;

class UpdatingPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	final CezanneThemeDesigner owner;

	UpdatingPanel(CezanneThemeDesigner instance) {
		owner = instance;
		// the JPanel constructor already ran updateUI() before the owner was known
		owner.updatePanelUI();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (owner != null) {
			owner.updatePanelUI();
		}
	}
}
