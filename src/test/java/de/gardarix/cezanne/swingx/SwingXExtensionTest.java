/*
 * Installs the look and feel for the class and checks that SwingX components get Cezanne delegates
 * from it, both when they are created and when updateUI is called. It also checks that the look
 * and feel's region provider maps titled panels, collapsible panes and task panes to their
 * regions. Painting is checked through a single pixel's alpha in an image of the task pane
 * container.
 */
package de.gardarix.cezanne.swingx;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.swingx.ui.CezanneSwingXDatePickerUI;
import de.gardarix.cezanne.swingx.ui.CezanneSwingXTaskPaneContainerUI;
import de.gardarix.cezanne.swingx.ui.CezanneSwingXTaskPaneUI;
import de.gardarix.cezanne.versatile.PanelStyleBinding;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.JXTitledPanel;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The SwingX extension, through the installed look and feel.
 */
class SwingXExtensionTest {

	@BeforeAll
	static void install() throws Exception {
		UIManager.setLookAndFeel("de.gardarix.lseglaf.LSEGLookAndFeel");
	}

	@AfterAll
	static void reset() throws Exception {
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	@Test
	void taskPanesAndDatePickerGetCezanneDelegatesAndPaint() {
		JXTaskPaneContainer container = new JXTaskPaneContainer();
		JXTaskPane pane = new JXTaskPane("Tasks");
		pane.add(new JLabel("Open"));
		container.add(pane);
		assertInstanceOf(CezanneSwingXTaskPaneContainerUI.class, container.getUI());
		assertInstanceOf(CezanneSwingXTaskPaneUI.class, pane.getUI());
		assertInstanceOf(CezanneSwingXDatePickerUI.class, new JXDatePicker().getUI());

		container.setSize(200, 150);
		container.doLayout();
		// The container and the task pane are laid out one after the other, so the pane inside has
		// bounds before the container paints.
		pane.doLayout();
		BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		container.paint(g);
		g.dispose();
		// Shifting right by 24 leaves the alpha byte of the pixel at x 100, y 5, near the top
		// where the task pane begins. Any value other than 0 means something was painted there.
		assertNotEquals(0, image.getRGB(100, 5) >>> 24);
	}

	@Test
	void taskPaneTakesANewDelegate() {
		JXTaskPane pane = new JXTaskPane("Tasks");
		// Calling updateUI again on a pane that already has its delegate must install a Cezanne
		// delegate again.
		pane.updateUI();
		assertInstanceOf(CezanneSwingXTaskPaneUI.class, pane.getUI());
	}

	@Test
	void titledPanelsAndCollapsiblePanesResolveToThePanelStyleRegions() {
		// The installed look and feel is cast to CezanneLookAndFeel to reach its region provider.
		CezanneLookAndFeel laf = (CezanneLookAndFeel) UIManager.getLookAndFeel();
		assertSame(PanelStyleBinding.PRIMARY_COMPONENT_REGION, laf.getRegionProvider().getRegion(new JXTitledPanel()));
		assertSame(PanelStyleBinding.SECONDARY_COMPONENT_REGION, laf.getRegionProvider().getRegion(new JXCollapsiblePane()));
		// A task pane maps to the region in PackageKeys, not to one of the panel style regions.
		assertSame(PackageKeys.TASK_PANE, laf.getRegionProvider().getRegion(new JXTaskPane()));
	}
}
