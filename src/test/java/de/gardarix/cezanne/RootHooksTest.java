package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.swing.properties.CezannePropertiesCezanne;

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
		try {
			UIManager.setLookAndFeel(laf);
			assertEquals(2f, laf.getScaling().getScale());
			assertTrue(RepaintManager.currentManager((JComponent) null) instanceof CachedRepaintManager);
		} finally {
			laf.getScaling().setScale(1f);
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}
		assertFalse(RepaintManager.currentManager((JComponent) null) instanceof CachedRepaintManager);
	}
}
