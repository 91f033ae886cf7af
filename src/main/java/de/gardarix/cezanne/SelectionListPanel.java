/*
 * Wraps a list in a scroll pane and passes each selection event on as a "selection" property
 * change that carries the currently selected values.
 */
package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list in a scroll pane that tells its listeners of the selected values (property "selection").
 */
@CodeGroup("cezanne-core")
public class SelectionListPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	protected final JList<?> list;

	public SelectionListPanel(JList<?> list) {
		super(new BorderLayout());
		this.list = list;
		add(new JScrollPane(list), BorderLayout.CENTER);
		list.addListSelectionListener(new SelectionListPanel$5(this));
	}

	protected void selectionChanged() {
		// With a null old value the change is never skipped as equal, so listeners hear every
		// selection event, including those fired while the selection is still adjusting.
		firePropertyChange("selection", null, list.getSelectedValuesList());
	}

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
}
