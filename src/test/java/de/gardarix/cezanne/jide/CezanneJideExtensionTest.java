/*
 * Checks that once the look and feel is installed, JIDE components receive Cezanne delegates,
 * either as their own UI or as an attached UI found through CezanneUtil. Every test runs its body
 * on the Swing event thread through invokeAndWait and installs the look and feel inside that call,
 * so creation and painting happen on that thread. assertPaints sizes a component a little above
 * its preferred size and paints it off screen. It then requires at least one nonzero pixel and,
 * where the attached UI is an AttachedBaseUI, an installed context.
 */
package de.gardarix.cezanne.jide;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.CategorizedTable;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.OutlookTabbedPane;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.jide.ui.CezanneJideButtonUI;
import de.gardarix.cezanne.jide.ui.CezanneJideCollapsiblePaneAUI;
import de.gardarix.cezanne.jide.ui.CezanneJideSplitButtonUI;
import de.gardarix.cezanne.jide.ui.CezanneJideTabbedPaneAUI;
import de.gardarix.cezanne.jide.ui.CezanneJideTabbedPaneUI;
import de.gardarix.cezanne.jide.ui.CezanneJideTableHierarchicalUI;
import de.gardarix.cezanne.jide.ui.CezanneJideTableTreeUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;

/** With the look and feel installed, JIDE components get their Cezanne delegates and paint. */
class CezanneJideExtensionTest {

	@Test
	void jideComponentsGetCezanneDelegatesAndPaint() throws Exception {
		// invokeAndWait wraps anything thrown by the body, including a failed assertion, in an
		// InvocationTargetException. The throws clause passes that on, so JUnit reports it as a
		// failure.
		SwingUtilities.invokeAndWait(() -> {
			installLookAndFeel();
			// a stand-in asks for its delegate without installing JIDE's defaults first
			CollapsiblePane pane = new CollapsiblePane("Pane");
			assertInstanceOf(CezanneJideCollapsiblePaneAUI.class, CezanneUtil.getAttachedUI(pane));

			JideTabbedPane tabs = new JideTabbedPane();
			tabs.addTab("One", new JLabel("1"));
			tabs.addTab("Two", new JLabel("2"));
			assertInstanceOf(CezanneJideTabbedPaneUI.class, tabs.getUI());
			assertInstanceOf(CezanneJideTabbedPaneAUI.class, CezanneUtil.getAttachedUI(tabs));
			// The theme painter is looked up in UIManager under the extension's key after a
			// JideTabbedPane has been built, so it must be registered by that point.
			assertInstanceOf(CezanneJideThemePainter.class, UIManager.get(CezanneJideExtension.THEME_PAINTER_KEY));

			JideSplitButton split = new JideSplitButton("Split");
			assertInstanceOf(CezanneJideSplitButtonUI.class, split.getUI());

			// Painting is checked only after every delegate assertion, and it covers all three
			// components built above.
			assertPaints(tabs);
			assertPaints(split);
			assertPaints(pane);
		});
	}

	@Test
	void outlookTabbedPaneInstallsItsButtonsBeforeTheyHaveAParent() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			installLookAndFeel();
			// The JideButton is searched among the descendants of a freshly constructed pane that
			// has not been added anywhere, so its delegate must already be installed at
			// construction.
			assertInstanceOf(CezanneJideButtonUI.class, Util.findChildOfType(new OutlookTabbedPane(), JideButton.class).getUI());
		});
	}

	@Test
	void commandBarAfterAnotherJideComponentGetsItsRegion() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			installLookAndFeel();
			// A JideTabbedPane is created and dropped so that the command bar is not the first
			// JIDE component built after installation. Its attached context must still report the
			// command bar region.
			new JideTabbedPane();
			CezanneUI<?> attached = (CezanneUI<?>) CezanneUtil.getAttachedUI(new CommandBar());
			assertSame(JideStyles.COMMAND_BAR, attached.getContext().getRegion());
		});
	}

	@Test
	void jideTablesGetTheirCezanneDelegates() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			installLookAndFeel();
			assertInstanceOf(CezanneJideTableHierarchicalUI.class, new HierarchicalTable().getUI());
			assertInstanceOf(CezanneJideTableTreeUI.class, new CategorizedTable().getUI());
		});
	}

	/**
	 * Turns the checked exception from setLookAndFeel into an IllegalStateException, because the
	 * Runnable passed to invokeAndWait cannot throw checked exceptions.
	 */
	private static void installLookAndFeel() {
		try {
			UIManager.setLookAndFeel("de.gardarix.lseglaf.LSEGLookAndFeel");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void assertPaints(JComponent c) {
		// The extra 40 pixels of width and 20 of height leave room around the content. doLayout
		// then lays out only the component's direct children.
		c.setSize(c.getPreferredSize().width + 40, c.getPreferredSize().height + 20);
		c.doLayout();
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		boolean painted = false;
		// Both loops stop at the first pixel whose ARGB value is not 0. A pixel that was never
		// drawn stays 0, so an untouched image fails the assertion.
		for (int x = 0; x < image.getWidth() && !painted; x++) {
			for (int y = 0; y < image.getHeight() && !painted; y++) {
				painted = image.getRGB(x, y) != 0;
			}
		}
		assertTrue(painted, c.getClass().getSimpleName() + " painted nothing");
		Object attached = CezanneUtil.getAttachedUI(c);
		// Only an attached UI of type AttachedBaseUI is checked for a context; null or any other
		// attached object is skipped.
		if (attached instanceof AttachedBaseUI) {
			assertNotNull(((AttachedBaseUI<?>) attached).getContext(), "attached UI not installed");
		}
	}
}
