/*
 * Checks, with the look and feel installed for the class by its class name and Metal restored
 * afterwards, that an editor TabbedContainer gets the Cezanne editor tab displayer. Every
 * component in its control panel must be a TabControlButton using the arrow button delegate, with
 * the left scroll button facing west and the right one facing east. The container is then shown in
 * a frame so its tabs paint. A separate test builds the default renderer for a selected tab and
 * requires its text colour to differ from its fill.
 */
package de.gardarix.cezanne.netbeans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.netbeans.ui.ArrowButtonUI;
import de.gardarix.cezanne.netbeans.ui.TabControlPanel;
import de.gardarix.cezanne.util.Util;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabDisplayer;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.netbeans.swing.tabcontrol.plaf.TabControlButton;
import org.netbeans.swing.tabcontrol.plaf.TabState;

/**
 * The NetBeans tab control, through the installed look and feel.
 */
class NetBeansTabControlTest {

	@BeforeAll
	static void install() throws Exception {
		UIManager.setLookAndFeel("de.gardarix.lseglaf.LSEGLookAndFeel");
	}

	@AfterAll
	static void reset() throws Exception {
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	@Test
	void editorTabsGetTheCezanneDisplayerWithArrowButtonsInTheControlPanel() {
		TabbedContainer container = new TabbedContainer(TabbedContainer.TYPE_EDITOR);
		container.getModel().addTab(0, new TabData(new JLabel("first"), null, "First", null));
		container.getModel().addTab(1, new TabData(new JLabel("second"), null, "Second", null));
		// The displayer, and later its control panel, are found by searching descendants by type,
		// because the container builds them itself.
		TabDisplayer displayer = Util.findChildOfType(container, TabDisplayer.class);
		CezanneEditorTabDisplayerUI ui = assertInstanceOf(CezanneEditorTabDisplayerUI.class, displayer.getUI());

		TabControlPanel panel = Util.findChildOfType(displayer, TabControlPanel.class);
		// Requiring at least one child keeps the loop below from passing on an empty panel.
		assertNotEquals(0, panel.getComponentCount());
		for (Component button : panel.getComponents()) {
			// Each child is cast to TabControlButton, so any other component type in the panel
			// fails the test with a ClassCastException.
			assertInstanceOf(ArrowButtonUI.class, ((TabControlButton) button).getUI());
		}
		assertEquals(CezanneDirection.WEST, ui.getArrowButtonUI(TabControlButton.ID_SCROLL_LEFT_BUTTON).getRegionDirection());
		assertEquals(CezanneDirection.EAST, ui.getArrowButtonUI(TabControlButton.ID_SCROLL_RIGHT_BUTTON).getRegionDirection());

		// The frame is made visible before painting so the displayer is showing. The image takes
		// the container's size as laid out inside the 400 by 200 frame.
		JFrame frame = new JFrame();
		frame.add(container);
		frame.setSize(400, 200);
		frame.setVisible(true);
		BufferedImage image = new BufferedImage(container.getWidth(), container.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		container.paint(g);
		g.dispose();
		frame.dispose();
		// tabs are painted only while the displayer is showing
		assertNotEquals(0, image.getRGB(5, 5) >>> 24);
	}

	@Test
	void selectedTabTitleDiffersFromItsFill() {
		TabDisplayer displayer = Util.findChildOfType(new TabbedContainer(TabbedContainer.TYPE_EDITOR), TabDisplayer.class);
		// The renderer is asked for a tab titled "First" in an 80 by 20 area in the SELECTED
		// state. The container is never shown here, so only the colours of the returned component
		// are checked.
		JComponent tab = ((CezanneEditorTabDisplayerUI) displayer.getUI()).createDefaultRenderer()
				.getRendererComponent(new TabData(null, null, "First", null), new Rectangle(0, 0, 80, 20), TabState.SELECTED);
		assertNotNull(tab.getForeground());
		assertNotEquals(tab.getBackground(), tab.getForeground());
	}
}
