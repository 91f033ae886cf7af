package de.gardarix.cezanne.swing.rootpane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

class CezanneWindowTitlePaneUI$0 extends MouseAdapter {
	
	final CezanneWindowTitlePaneUI owner;

	CezanneWindowTitlePaneUI$0(CezanneWindowTitlePaneUI owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getClickCount() == 1) {
			owner.onTitlePressed();
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
			AbstractButton button = owner.doubleClickButton;
			if (button != null) {
				owner.prepareDoubleClick();
				button.doClick();
			}
		}
	}
	
}
