/*
 * Checks that settings put into a CezanneLookAndFeel config before it is installed take effect
 * while it is installed and are undone when Metal replaces it. The settings cover UI scale, the
 * CachedRepaintManager, text rendering hints, dynamic layout, and the key event post processor
 * that runs developer key bindings. Each test fills the config before calling
 * UIManager.setLookAndFeel, and each finally block restores Metal before the checks that expect
 * the hooks to be gone.
 */
package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.swing.properties.CezannePropertiesCezanne;

import de.gardarix.cezanne.devtools.KeyBinding;

import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

class RootHooksTest {

	@Test
	void configSettingsSwitchOnTheHooksWhileTheLookAndFeelIsInstalled() throws Exception {
		CezanneLookAndFeel laf = new CezanneLookAndFeel();
		// Scale "2" should read back as 2f. The rendering hint value names a RenderingHints
		// constant followed by an LCD contrast of 150, and both land in UIManager.
		laf.getConfig().set(CezannePropertiesCezanne.UI_SCALE, "2");
		laf.getConfig().set(CezannePropertiesCezanne.REPAINT_MANAGER, "true");
		laf.getConfig().set(CezannePropertiesCezanne.RENDERING_HINT, "VALUE_TEXT_ANTIALIAS_LCD_HRGB, 150");
		try {
			UIManager.setLookAndFeel(laf);
			assertEquals(2f, laf.getScaling().getScale());
			assertTrue(RepaintManager.currentManager((JComponent) null) instanceof CachedRepaintManager);
			assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB, UIManager.get(RenderingHints.KEY_TEXT_ANTIALIASING));
			assertEquals(150, UIManager.get(RenderingHints.KEY_TEXT_LCD_CONTRAST));
		} finally {
			// The scale is set back to 1 before Metal is installed, so the doubled scale does not
			// carry over to later tests.
			laf.getScaling().setScale(1f);
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}
		// Once Metal is installed the repaint manager is no longer the cached one, so uninstalling
		// removes that hook.
		assertFalse(RepaintManager.currentManager((JComponent) null) instanceof CachedRepaintManager);
	}

	@Test
	void keyEventPostProcessorAndDynamicLayoutSettingsAreBound() throws Exception {
		CezanneLookAndFeel laf = new CezanneLookAndFeel();
		laf.getConfig().set(CezannePropertiesCezanne.KEY_EVENT_POST_PROCESSOR, "true");
		laf.getConfig().set(CezannePropertiesCezanne.DYNAMIC_LAYOUT, "false");
		// A one-slot array lets the anonymous action count its runs, because locals captured by
		// inner classes must be effectively final.
		int[] runs = { 0 };
		JTextField field = new JTextField();
		KeyEvent key = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED);
		try {
			UIManager.setLookAndFeel(laf);
			// One of the installed hooks is a DynamicLayoutHandler holding false, the value taken
			// from the config.
			assertTrue(Arrays.stream(laf.hooks).anyMatch(hook -> hook instanceof DynamicLayoutHandler && Boolean.FALSE.equals(hook.getValue())));
			laf.getDeveloperTools().getBindings().register(new KeyBinding("test", "ctrl F5", new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					runs[0]++;
				}
			}));
			// Dispatching ctrl F5 through the focus manager reaches the post processor, which runs
			// the bound action once.
			KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchKeyEvent(key);
			assertEquals(1, runs[0]);
		} finally {
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}
		// The same event after Metal is installed leaves the count at 1, so the post processor was
		// removed on uninstall.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchKeyEvent(key);
		assertEquals(1, runs[0]);
	}
}
