/*
 * Installs the look and feel once for the class and puts Metal back after the last test, so every
 * test here runs under the same global UIManager state. The first test sets the Servoy panel, rect
 * and split pane delegates directly on plain components, as a host would, and paints them into an
 * image. The second test runs the status bar service on a panel's installed delegate and checks
 * how the service rearranges the panel's children.
 */
package de.gardarix.cezanne.servoy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import de.gardarix.bizlaf.ServoyStatusBarService;
import de.gardarix.cezanne.servoy.ui.CezanneServoyPanelUI;
import de.gardarix.cezanne.servoy.ui.CezanneServoyRectUI;
import de.gardarix.cezanne.servoy.ui.CezanneServoySplitPaneUI;
import de.gardarix.cezanne.swing.CezannePanelUI;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Servoy delegates, set by the host on components of its own as Servoy does.
 */
class ServoyDelegatesTest {

	@BeforeAll
	static void install() throws Exception {
		UIManager.setLookAndFeel("de.gardarix.lseglaf.LSEGLookAndFeel");
	}

	@AfterAll
	static void reset() throws Exception {
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	static void paint(JComponent c) {
		c.setSize(200, 100);
		c.validate();
		// The image has the same 200 by 100 size the component was given, so the whole component
		// is painted into it.
		Graphics2D g = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB).createGraphics();
		c.paint(g);
		g.dispose();
	}

	@Test
	void panelRectAndSplitPaneTakeTheirDelegatesAndPaint() {
		JPanel panel = new JPanel();
		panel.setUI(new CezanneServoyPanelUI());
		paint(panel);
		JComponent rect = new JComponent() {
			private static final long serialVersionUID = 1L;
			{
				// Opacity is switched on before the delegate is set, so the assertion below can
				// only pass if installing the rect delegate turns it off again.
				setOpaque(true);
				setUI(new CezanneServoyRectUI());
			}
		};
		assertFalse(rect.isOpaque());
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("a"), new JLabel("b"));
		split.setUI(new CezanneServoySplitPaneUI());
		split.setBorder(null);
		paint(split);
	}

	@Test
	void statusBarServiceSeparatesTheItemsAndCapsTheProgressBar() {
		JPanel bar = new JPanel();
		bar.setName("");
		bar.add(new JLabel("Ready"));
		JProgressBar progress = new JProgressBar();
		bar.add(progress);
		// The panel takes its delegate from the installed look and feel, and the service works on
		// that delegate, not on the panel itself.
		CezannePanelUI ui = assertInstanceOf(CezannePanelUI.class, bar.getUI());
		new ServoyStatusBarService().afterInstallStyle(ui);
		// After the service has run, the progress bar prefers a height of 10. The label and the
		// bar have become six children, and the child at index 2 is a separator.
		assertEquals(10, progress.getPreferredSize().height);
		assertInstanceOf(JSeparator.class, bar.getComponent(2));
		assertEquals(6, bar.getComponentCount());
	}
}
