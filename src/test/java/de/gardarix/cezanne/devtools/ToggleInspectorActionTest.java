/*
 * Checks that closing the inspector dialog that ToggleInspectorAction opens clears the action's
 * window field, with everything run on the event dispatch thread through invokeAndWait.
 */
package de.gardarix.cezanne.devtools;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ToggleInspectorActionTest {

	@Test
	void closingTheWindowEndsTheInspector() throws Exception {
		ToggleInspectorAction action = new ToggleInspectorAction();
		SwingUtilities.invokeAndWait(() -> {
			action.actionPerformed(null);
			JDialog window = action.window;
			// WINDOW_CLOSING is dispatched directly on this thread, so the field can be checked
			// right after.
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			assertNull(action.window);
		});
	}
}
