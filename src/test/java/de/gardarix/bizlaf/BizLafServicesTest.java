/*
 * Checks two behaviours of the look and feel installed by class name: table and tree delegates
 * expose the default services and style the cell editor's border, and TitledPanelUI swaps in the
 * delegate border only where a titled border holds the look and feel's own border.
 */
package de.gardarix.bizlaf;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTable;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTree;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BizLafServicesTest {

	@BeforeEach
	void install() throws Exception {
		// Installed again before each test, so each test starts from freshly built defaults.
		UIManager.setLookAndFeel("de.gardarix.lseglaf.LSEGLookAndFeel");
	}

	@AfterAll
	static void reset() throws Exception {
		// Restores Metal so later test classes do not run under this look and feel.
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	@Test
	void tableAndTreeDelegatesTakeTheBizLafServicesAndStyleTheEditor() {
		JTable table = new JTable(new Object[][] {{"A"}}, new Object[] {"Name"});
		// The cast holds only while the installed UI delegate is a CezanneUI; the service is read
		// from its context.
		assertTrue(CezannePropertiesTable.TABLE_SERVICE.get(((CezanneUI<?>) table.getUI()).getContext()) instanceof DefaultTableService);
		JTree tree = new JTree();
		assertTrue(CezannePropertiesTree.TREE_SERVICE.get(((CezanneUI<?>) tree.getUI()).getContext()) instanceof DefaultTreeService);

		// editCellAt must return true, or getEditorComponent below would be null.
		assertTrue(table.editCellAt(0, 0));
		assertSame(DefaultCellStyling.TEXT_EDITOR_BORDER, ((javax.swing.JComponent) table.getEditorComponent()).getBorder());
	}

	@Test
	void titledBorderGetsTheDelegateOnlyInPlaceOfTheLookAndFeelsBorder() {
		JPanel plain = new JPanel();
		plain.setBorder(BorderFactory.createTitledBorder("Title"));
		TitledPanelUI.createUI(plain);
		// A titled border made without a border takes the look and feel's one, which createUI
		// replaces.
		assertSame(TitledBorderDelegate.get(), ((TitledBorder) plain.getBorder()).getBorder());

		Border custom = new LineBorder(java.awt.Color.RED);
		JPanel own = new JPanel();
		own.setBorder(BorderFactory.createTitledBorder(custom, "Title"));
		TitledPanelUI.createUI(own);
		// A border the panel set itself stays the same instance.
		assertSame(custom, ((TitledBorder) own.getBorder()).getBorder());
	}
}
