/*
 * Calls the designer's closeDesigner when the window is being closed; other window events keep
 * WindowAdapter's empty handlers.
 */
package de.gardarix.cezanne.devtools.theme.designer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingAdapter extends WindowAdapter {
	final CezanneThemeDesigner owner;

	WindowClosingAdapter(CezanneThemeDesigner instance) {
		owner = instance;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.closeDesigner();
	}
}
