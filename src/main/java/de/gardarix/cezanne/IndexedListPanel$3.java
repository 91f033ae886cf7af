package de.gardarix.cezanne;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class IndexedListPanel$3 implements ListSelectionListener {

	final IndexedListPanel	owner;

	IndexedListPanel$3(IndexedListPanel owner0) {
		owner = owner0;
	}

	@Override
	public void valueChanged(ListSelectionEvent evt) {
		owner.selectionChanged();
	}
}
