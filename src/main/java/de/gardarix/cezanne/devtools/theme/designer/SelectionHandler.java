/*
 * Forwards list selection changes to the owning designer once each change is final.
 */
package de.gardarix.cezanne.devtools.theme.designer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener { // Handles the selection
	final CezanneThemeDesigner owner;

	SelectionHandler(CezanneThemeDesigner instance) {
		owner = instance;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Events that report an adjusting value come while the user is still dragging, so they are
		// skipped.
		if (!e.getValueIsAdjusting()) {
			owner.selectionChanged();
		}
	}
}
