/*
 * Checks, with the look and feel installed once for the class by its class name and Metal put back
 * afterwards, how the InfoNode extension hooks into InfoNode components. A TabbedPanel must get
 * the InfoNode delegate, its tabs must share the single hover listener instance, and painting must
 * leave something non-transparent at the panel's centre. The component layer painter must hand the
 * context's paintLayer exactly the rectangle it was given. A plain JPanel must keep the usual
 * Cezanne panel delegate.
 */
package de.gardarix.cezanne.infonode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.gardarix.cezanne.DefaultCezanneContext;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.swing.CezannePanelUI;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.titledtab.TitledTab;
import net.infonode.util.Direction;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The InfoNode extension, through the installed look and feel.
 */
class InfoNodeExtensionTest {

	@BeforeAll
	static void install() throws Exception {
		UIManager.setLookAndFeel("de.gardarix.lseglaf.LSEGLookAndFeel");
	}

	@AfterAll
	static void reset() throws Exception {
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	/**
	 * Paints a panel off screen into a 300 by 200 ARGB image. The panel never sits in a window, so
	 * addNotify makes it behave as displayable before validate lays out its children.
	 */
	static BufferedImage paint(JPanel c) {
		c.setSize(300, 200);
		c.addNotify();
		c.validate();
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		return image;
	}

	@Test
	void tabbedPanelGetsItsDelegateAndGivesItsTabsTheThemeProperties() {
		TabbedPanel panel = new TabbedPanel();
		TitledTab tab = new TitledTab("One", null, new JLabel("content"), null);
		panel.addTab(tab);
		InfoNodeTabbedPanelUI ui = assertInstanceOf(InfoNodeTabbedPanelUI.class, panel.getUI());
		assertSame(TabHoverListener.getInstance(), tab.getProperties().getHoverListener());
		// Shifting the ARGB value right by 24 keeps only the alpha byte, so a nonzero result at
		// the centre (150, 100) means something was drawn there.
		assertNotEquals(0, paint(panel).getRGB(150, 100) >>> 24);
	}

	@Test
	void layerPainterPaintsAtThePlaceTheTabbedPanelGives() {
		Rectangle[] painted = new Rectangle[1];
		// The context is built from four nulls and overrides only paintLayer, which records the
		// rectangle it receives. A one-element array carries that result out, because a local
		// captured by an anonymous class must be effectively final.
		DefaultCezanneContext<JPanel> context = new DefaultCezanneContext<JPanel>(null, null, null, null) {
			@Override
			public void paintLayer(PaintLayer layer, Graphics g, int x, int y, int w, int h) {
				painted[0] = new Rectangle(x, y, w, h);
			}
		};
		Graphics2D g = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB).createGraphics();
		// The painter gets x 5, y 7, width 20 and height 10, with direction UP and both flags
		// false. The assertion expects the same rectangle back, so in this case no offset or swap
		// is applied on the way to the context.
		new ComponentLayerPainter(context, PaintLayer.BACKGROUND).paint(new JPanel(), g, 5, 7, 20, 10, Direction.UP, false, false);
		g.dispose();
		assertEquals(new Rectangle(5, 7, 20, 10), painted[0]);
	}

	@Test
	void otherPanelsKeepThePanelDelegate() {
		// InfoNode 1.6.1 swaps its own delegate onto a RootWindow right after installing the
		// given one, so only the panel factory's hand-on to the usual panel delegate is checked
		assertInstanceOf(CezannePanelUI.class, new JPanel().getUI());
	}
}
