/*
 * Checks the theme designer in three ways. The designer window edits a custom color property in
 * the look and feel defaults through its table and color chooser. ThemeTableModel and
 * ThemeValueBinding read and write a UIDefaults through a UiDefaultsModel filtered by type name. A
 * ThemeDesign written with JAXB is read back by ThemeDesignApplier into UIDefaults with the same
 * colors. The window test runs on the event dispatch thread and closes the designer in a finally
 * block.
 */
package de.gardarix.cezanne.devtools.theme.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.gardarix.cezanne.devtools.PropertyList;
import de.gardarix.cezanne.devtools.ThemeDesignerTools;
import de.gardarix.cezanne.theme.ThemeDesign;
import de.gardarix.cezanne.theme.ThemeDesignApplier;

import java.awt.Color;
import java.io.File;
import java.util.Collections;

import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

class CezanneThemeDesignerTest {

	@Test
	void designerEditsTheSelectedDefaultsValue() throws Exception {
		ThemeDesignerTools tools = new ThemeDesignerTools();
		// One custom color property is registered, so the table shows exactly one row with the key
		// in column 1.
		tools.addCustomThemeProperty("Test.accent", Color.class, Color.RED, "accent");
		SwingUtilities.invokeAndWait(() -> {
			CezanneThemeDesigner designer = new CezanneThemeDesigner(tools);
			designer.open();
			try {
				assertEquals(1, designer.table.getRowCount());
				assertEquals("Test.accent", designer.table.getValueAt(0, 1));
				designer.table.setRowSelectionInterval(0, 0);
				// Selecting the row first points the chooser at that entry, and the chosen blue
				// then lands in the look and feel defaults.
				designer.chooser.setColor(Color.BLUE);
				assertEquals(Color.BLUE, UIManager.getLookAndFeelDefaults().get("Test.accent"));
			} finally {
				designer.close();
			}
		});
	}

	@Test
	void tableModelEditsAndResetsTheDefaults() {
		UIDefaults defaults = new UIDefaults();
		defaults.put("A.color", Color.RED);
		PropertyList list = new PropertyList();
		PropertyList.PropertyEntry entry = new PropertyList.PropertyEntry(0, true, "A.color", Color.class.getName(), true, "");
		list.getProperties().add(entry);
		list.getProperties().add(new PropertyList.PropertyEntry(1, true, "A.font", "java.awt.Font", true, ""));
		// Only type names in the given set are shown, so the Font entry is left out and one row
		// remains.
		UiDefaultsModel model = new UiDefaultsModel(defaults, list, Collections.singleton(Color.class.getName()));
		assertEquals(1, new ThemeTableModel(model).getRowCount());
		// Setting a value through the binding writes it straight into the defaults, and the
		// binding reads the same color back.
		ThemeValueBinding<Color> binding = new ThemeValueBinding<Color>(model, Collections.singletonList(entry));
		binding.setValue(Color.GREEN);
		assertEquals(Color.GREEN, defaults.get("A.color"));
		assertEquals(Color.GREEN, binding.getValue());
	}

	@Test
	void exportedDesignReadsBackWithTheSameColours() throws Exception {
		ThemeDesign design = new ThemeDesign();
		design.getEntries().add(new ThemeDesign.ColorDesign("A.color", new Color(0x80123456, true)));
		design.getEntries().add(new ThemeDesign.ColorDesign("B.color", Color.ORANGE));
		File file = File.createTempFile("design", ".xml");
		file.deleteOnExit();
		JAXBContext.newInstance(ThemeDesign.class).createMarshaller().marshal(design, file);
		UIDefaults defaults = new UIDefaults();
		ThemeDesignApplier applier = new ThemeDesignApplier();
		applier.apply(defaults, applier.parse(file.toURI().toURL()));
		// The 0x80 alpha must survive the XML round trip. The color is rebuilt with hasAlpha true
		// so that the comparison covers alpha too.
		assertEquals(new Color(0x80123456, true), new Color(defaults.getColor("A.color").getRGB(), true));
		assertEquals(Color.ORANGE.getRGB(), defaults.getColor("B.color").getRGB());
	}
}
