package de.gardarix.cezanne;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListPanel$5 implements ListSelectionListener {
	final SelectionListPanel			owner;

	SelectionListPanel$5(SelectionListPanel owner0) {
		owner = owner0;
	}

	@Override
	public void valueChanged(ListSelectionEvent evt) {
		owner.selectionChanged();
	}
}
