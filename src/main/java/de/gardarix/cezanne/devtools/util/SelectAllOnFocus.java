/*
 * A focus listener that selects all text of a text field once it gains focus. install() attaches
 * one shared instance to each field, and focusGained() queues the selection on the event dispatch
 * thread.
 */
package de.gardarix.cezanne.devtools.util;

import de.gardarix.cezanne.devtools.binding.ValueHolder;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

@CodeGroup("cezanne-devtools")
public class SelectAllOnFocus extends FocusAdapter {

	/**
	 * One instance can serve every field because run() takes the field from the event's source
	 * rather than from any stored state.
	 */
	protected final static SelectAllOnFocus INSTANCE = new SelectAllOnFocus();

	public static int counter;

	public static void install(final JTextField textField) {
		textField.addFocusListener(INSTANCE);
	}

	@Override
	public void focusGained(final FocusEvent e) {
		int count = counter;

		// Selection is deferred until the pending events have been processed.
		SwingUtilities.invokeLater(new Runnable() {
			{
				if (counter != 0) {
					ValueHolder.flag++;
				}
			}

			@Override
			public void run() {
				((JTextField) e.getSource()).selectAll();
			}
		});

		if (ValueHolder.flag != 0) {
			count++;
			counter = count;
		}
	}
}
