/*
 * Checks KeyBindingDispatcher as a key event post processor. A registered key stroke runs its
 * action and the event counts as handled, while other events pass through. A dispatcher that
 * starts disabled is switched on by an activation sequence. ThemeDesignerTools binds its actions
 * to keys taken from UIManager settings or from defaults. Events are built by hand against a
 * shared JPanel source, and postProcessKeyEvent returns true when it handled the event.
 */
package de.gardarix.cezanne.devtools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class KeyBindingDispatcherTest {

	/**
	 * Action that only counts how often it has run.
	 */
	static class Counting extends AbstractAction {
		int runs;

		@Override
		public void actionPerformed(ActionEvent e) {
			runs++;
		}
	}

	static final JPanel source = new JPanel();

	static KeyEvent pressed(int modifiers, int keyCode) {
		return new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED);
	}

	static KeyEvent typed(char c) {
		return new KeyEvent(source, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
	}

	@Test
	void boundKeyRunsItsActionAndOthersPass() {
		KeyBindingDispatcher dispatcher = new KeyBindingDispatcher();
		Counting action = new Counting();
		dispatcher.register(new KeyBinding("test", "ctrl F5", action));
		// Only the stroke with ctrl matches; plain F5 returns false and leaves the count at 1.
		assertTrue(dispatcher.postProcessKeyEvent(pressed(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F5)));
		assertFalse(dispatcher.postProcessKeyEvent(pressed(0, KeyEvent.VK_F5)));
		assertEquals(1, action.runs);
	}

	@Test
	void typedActivationSequenceSwitchesTheBindingsOn() {
		// With these arguments the dispatcher starts disabled, which the first ctrl F5 shows by
		// running nothing. Its activation text is "dev".
		KeyBindingDispatcher dispatcher = new KeyBindingDispatcher(false, "dev", false);
		Counting action = new Counting();
		dispatcher.register(new KeyBinding("test", "ctrl F5", action));
		dispatcher.postProcessKeyEvent(pressed(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F5));
		assertEquals(0, action.runs);
		// Activation is a press with ctrl, alt and shift held, followed by "dev" typed as
		// KEY_TYPED events. After that isEnabled is true and ctrl F5 runs the action.
		dispatcher.postProcessKeyEvent(pressed(InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT));
		for (char c : "dev".toCharArray()) {
			dispatcher.postProcessKeyEvent(typed(c));
		}
		assertTrue(dispatcher.isEnabled());
		dispatcher.postProcessKeyEvent(pressed(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F5));
		assertEquals(1, action.runs);
	}

	@Test
	void toolsBindTheKeyStrokeOfTheSettingElseTheDefault() {
		// The memoryInfoKey setting replaces the memory info action's stroke, while the other two
		// actions keep their default strokes. The finally block removes the setting so other tests
		// get the default.
		UIManager.put("memoryInfoKey", "ctrl F12");
		try {
			ThemeDesignerTools tools = new ThemeDesignerTools();
			// install is called with null, and uninstall runs before the setting is cleared.
			tools.install(null);
			KeyBindingDispatcher bindings = tools.getBindings();
			assertTrue(bindings.keyStrokeBindings.get(KeyStroke.getKeyStroke("ctrl F12")).getAction() instanceof MemoryInfoAction);
			assertTrue(bindings.keyStrokeBindings.get(KeyStroke.getKeyStroke("ctrl alt shift D")).getAction() instanceof ThemeDesignerAction);
			assertTrue(bindings.keyStrokeBindings.get(KeyStroke.getKeyStroke("ctrl alt shift R")).getAction() instanceof RepaintBenchmark);
			tools.uninstall();
		} finally {
			UIManager.put("memoryInfoKey", null);
		}
	}
}
