package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.swing.properties.CezannePropertiesCezanne;

import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

class RootHooksTest {

	@Test
	void configSettingsSwitchOnTheHooksWhileTheLookAndFeelIsInstalled() throws Exception {
		CezanneLookAndFeel laf = new CezanneLookAndFeel();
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
			laf.getScaling().setScale(1f);
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}
		assertFalse(RepaintManager.currentManager((JComponent) null) instanceof CachedRepaintManager);
	}
}
