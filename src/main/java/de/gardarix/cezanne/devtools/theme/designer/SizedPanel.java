/*
 * Panel whose preferred size comes from the owning designer and whose minimum size equals it.
 */
package de.gardarix.cezanne.devtools.theme.designer;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class SizedPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	final CezanneThemeDesigner owner;

	SizedPanel(CezanneThemeDesigner instance, LayoutManager lm) {
		super(lm);
		owner = instance;
	}

	@Override
	public Dimension getPreferredSize() {
		return owner.getPreferredPanelSize();
	}

	@Override
	public Dimension getMinimumSize() {
		// Delegating here means layouts cannot shrink the panel below the size the designer asks
		// for.
		return getPreferredSize();
	}
}
