/*
 * Builds a panel with a scrolled list in the center and a trailing row of buttons at the bottom,
 * one button per action. Each button's listener holds its index and calls performAction with it,
 * which runs the action at that index with the list as event source. A selection listener calls
 * selectionChanged, which enables every button only while the list has a selection. The
 * constructor calls it once after wiring, so the buttons start disabled when nothing is selected.
 */
package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list with a row of buttons below it: button <i>i</i> runs action <i>i</i> on the list, and the
 * buttons are enabled while a row is selected.
 */
@CodeGroup("cezanne-core")
public class IndexedListPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	protected final JList<?> list;
	protected final Action[] actions;
	protected final JButton[] buttons;

	public IndexedListPanel(JList<?> list, Action... actions) {
		super(new BorderLayout());
		this.list = list;
		this.actions = actions;
		buttons = new JButton[actions.length];
		JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		for (int i = 0; i < actions.length; i++) {
			// The label is the action's NAME value, cast to String.
			buttons[i] = new JButton((String) actions[i].getValue(Action.NAME));
			buttons[i].addActionListener(new IndexedListPanel$2(this, i));
			buttonRow.add(buttons[i]);
		}
		add(new JScrollPane(list), BorderLayout.CENTER);
		add(buttonRow, BorderLayout.SOUTH);
		list.addListSelectionListener(new IndexedListPanel$3(this));
		selectionChanged();
	}

	protected void performAction(int index) {
		// The event's source is the list, not the button, and its command is the action's
		// ACTION_COMMAND_KEY value.
		actions[index].actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, (String) actions[index].getValue(Action.ACTION_COMMAND_KEY)));
	}

	protected void selectionChanged() {
		for (JButton button : buttons) {
			button.setEnabled(!list.isSelectionEmpty());
		}
	}

/**
 * Listener for one button: it fixes the index at construction, so each button runs only its own
 * action.
 */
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
}
