/*
 * Tests for ThemeDesignApplier. Each test writes a design XML to a temporary file and reads it
 * back through the file's URL. The first test parses the design and applies it to a fresh
 * UIDefaults table. It checks that colours for absent keys are stored as UIResource values, while
 * a key the program already set, or one marked resource='false', keeps a plain colour. The control
 * test installs the look and feel first and restores Metal in finally, so the global UIManager
 * state is reset even when an assertion fails.
 */
package de.gardarix.cezanne.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.UIResource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.gardarix.lseglaf.support.LSEGLafControl;

class ThemeDesignApplierTest {

	@TempDir
	File dir;

	/**
	 * Each call overwrites the same design.xml in this test's temporary directory, so the URL
	 * always points at the design written last.
	 */
	File write(String xml) throws IOException {
		File file = new File(dir, "design.xml");
		Files.write(file.toPath(), xml.getBytes("UTF-8"));
		return file;
	}

	@Test
	void designColoursReplaceDefaultsKeepingTheResourceMarker() throws Exception {
		ThemeDesignApplier applier = new ThemeDesignApplier();
		ThemeDesign design = applier.parse(write("<design><color name='Panel.background' value='#102030'/>"
				+ "<color name='Label.foreground' value='#405060'/><color name='Button.background' value='#708090' resource='false'/>"
				+ "<font name='Label.font'/></design>").toURI().toURL());
		// Four entries: the three colours and the font, so a font element without a value is still
		// counted as an entry.
		assertEquals(4, design.getEntries().size());
		UIDefaults defaults = new UIDefaults();
		// A plain Color, not a UIResource, marks this key as one the program set rather than the
		// look and feel.
		defaults.put("Label.foreground", Color.RED);
		applier.apply(defaults, design);
		assertEquals(new Color(0x102030), defaults.getColor("Panel.background"));
		assertTrue(defaults.getColor("Panel.background") instanceof UIResource, "absent value: replaced as UIResource");
		assertEquals(new Color(0x405060), defaults.getColor("Label.foreground"));
		assertFalse(defaults.getColor("Label.foreground") instanceof UIResource, "a program's value stays a plain colour");
		assertFalse(defaults.getColor("Button.background") instanceof UIResource, "resource='false' wins");
	}

	@Test
	void aDesignThatIsNoDesignFailsWithIOException() throws Exception {
		// The document breaks off inside an element, so parsing must fail, and the failure must
		// reach the caller as IOException.
		assertThrows(IOException.class, () -> new ThemeDesignApplier().parse(write("<design><color").toURI().toURL()));
	}

	@Test
	void designLoadedThroughTheControlRecoloursAndIsRemoved() throws Exception {
		LSEGLafControl control = LSEGLafControl.get();
		UIManager.setLookAndFeel(control.getLookAndFeelClassName());
		try {
			// Saved before loading, so the removal below can be checked against the value the look
			// and feel installed.
			Object before = UIManager.get("Panel.background");
			// TaskPane.TaskPane is a key that the UI defaults store resolves
			control.loadThemeDesign(write("<design><color name='Panel.background' value='#123456'/>"
					+ "<color name='TaskPane.TaskPane' value='#654321'/></design>").toURI().toURL());
			assertEquals(new Color(0x123456), UIManager.getColor("Panel.background"));
			assertEquals(new Color(0x654321), UIManager.getColor("TaskPane.TaskPane"));
			// Removing the design must bring back the earlier value of Panel.background.
			control.removeThemeDesign();
			assertEquals(before, UIManager.get("Panel.background"));
		} finally {
			// Restored in finally, so a failed assertion does not leave this look and feel
			// installed for other tests.
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}
	}
}
