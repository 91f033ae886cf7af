/*
 * Toggles a dialog that describes the deepest component under the mouse. Opening creates the
 * dialog and then registers for mouse-motion events across the toolkit; each event puts the text
 * from describe into the text area. Closing, whether through the action or through the dialog's
 * close button, runs the same branch of actionPerformed: it removes the listener and disposes the
 * dialog.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Opens, or closes again, an inspector window that describes the component under the mouse: its
 * class, name, bounds, UI delegate and its chain of parents.
 */
@CodeGroup("cezanne-devtools")
public class ToggleInspectorAction extends AbstractAction implements AWTEventListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds a value only while the inspector is open; actionPerformed chooses the branch from it.
	 */
	protected JDialog window;

	protected JTextArea text;

	@Override
	public void actionPerformed(ActionEvent event) {
		if (window != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(this);
			window.dispose();
			window = null;
			return;
		}
		text = new JTextArea(12, 50);
		text.setEditable(false);
		window = new JDialog();
		window.setTitle("Inspector");
		// A non-focusable dialog leaves the focus with the inspected window while the mouse moves
		// over it.
		window.setFocusableWindowState(false);
		window.setAlwaysOnTop(true);
		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing events from a dialog that is no longer the current one are ignored; the
				// call with a null event takes the closing branch.
				if (window == e.getWindow()) {
					ToggleInspectorAction.this.actionPerformed(null);
				}
			}
		});
		window.add(new JScrollPane(text));
		window.pack();
		window.setVisible(true);
		// Registers after the text area exists, because eventDispatched writes to it.
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		MouseEvent e = (MouseEvent) event;
		Component c = SwingUtilities.getDeepestComponentAt(e.getComponent(), e.getX(), e.getY());
		// Ignores the inspector's own components, so moving over the dialog keeps the last
		// description.
		if (c != null && SwingUtilities.getWindowAncestor(c) != window) {
			text.setText(describe(c));
		}
	}

	/**
	 * @return the class, name, bounds and UI delegate of the component and of each of its parents
	 */
	public static String describe(Component c) {
		StringBuilder result = new StringBuilder();
		// Walks up the parents until a null parent; for a button in a panel of a frame, the button
		// comes first with no indent, and each parent follows with two more spaces.
		for (String indent = ""; c != null; c = c.getParent(), indent += "  ") {
			result.append(indent).append(c.getClass().getName());
			if (c.getName() != null) {
				result.append(" \"").append(c.getName()).append('"');
			}
			result.append(' ').append(c.getX()).append(',').append(c.getY()).append(' ').append(c.getWidth()).append('x')
					.append(c.getHeight());
			if (c instanceof JComponent && ((JComponent) c).getUI() != null) {
				result.append(" ui=").append(((JComponent) c).getUI().getClass().getName());
			}
			result.append('\n');
		}
		return result.toString();
	}
}
