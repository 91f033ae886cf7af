package de.gardarix.cezanne;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexedListPanel$2 implements ActionListener {
	final int		index;
	final IndexedListPanel	owner;

	IndexedListPanel$2(IndexedListPanel owner0, int i) {
		owner = owner0;
		index = i;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.performAction(index);
	}
}
