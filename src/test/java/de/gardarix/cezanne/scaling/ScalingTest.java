/*
 * Checks scaling with a fresh CezanneLookAndFeel installed before each test; after each test the
 * scale is set back to 1 and Metal is reinstalled. With border scaling on, an activated
 * ComponentScaler makes a one-pixel line border report an inset of 2 at scale 2. It also swaps a
 * titled border for a ScalingTitledBorder and puts the original back on uninstall. With icon
 * scaling on, a property listener doubles a 16 pixel icon. ScaleFactor rules are checked directly:
 * snapping, the upper clamp, stepping and font scaling.
 */
package de.gardarix.cezanne.scaling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScalingTest {

	CezanneLookAndFeel laf;

	@BeforeEach
	void install() throws Exception {
		laf = new CezanneLookAndFeel();
		UIManager.setLookAndFeel(laf);
	}

	@AfterEach
	void uninstall() throws Exception {
		laf.getScaling().setScale(1f);
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	@Test
	void scaleReachesBordersAndKeepsTheTitleWhenUnwrapped() {
		// Border scaling is switched on in the style bundle before the scaler is activated and
		// installed.
		laf.getStyleBundle().getBorderScaling().setValue("true");
		ComponentScaler scaler = new ComponentScaler();
		scaler.activate(laf);
		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(Color.BLACK, 1));
		scaler.install(CezanneUtil.createContext(null, panel));
		laf.getScaling().setScale(2f);
		// A line border of thickness 1 at scale 2 reports a top inset of 2.
		assertEquals(2, panel.getInsets().top);
		// a wrapped border paints scaled where it is placed
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		// The wrapped one-pixel matte border is painted at (2, 2) with size 6 by 6 while the scale
		// is 2. Scaled from that place, its edge covers pixels 2 and 3, so (3, 3) is red and (4,
		// 4), just inside the edge, stays 0.
		new ScaledBorder(new MatteBorder(1, 1, 1, 1, Color.RED)).paintBorder(panel, g, 2, 2, 6, 6);
		g.dispose();
		assertEquals(0xffff0000, image.getRGB(3, 3));
		assertEquals(0, image.getRGB(4, 4));
		CezanneTheme theme = new CezanneTheme();
		theme.setLookAndFeel(laf);
		// A theme given the look and feel must hand back the very ScaleFactor object the look and
		// feel holds.
		assertSame(laf.getScaleFactor(), theme.getScaler());

		JPanel titled = new JPanel();
		Border title = new TitledBorder("Title");
		titled.setBorder(title);
		CezanneContext<JPanel> context = CezanneUtil.createContext(null, titled);
		scaler.install(context);
		// Installing wraps the titled border, and uninstalling must restore the exact original
		// instance, not an equal copy.
		assertTrue(titled.getBorder() instanceof ScalingTitledBorder);
		scaler.uninstall(context);
		assertSame(title, titled.getBorder());
	}

	@Test
	void scaleReachesIcons() {
		laf.getStyleBundle().getIconScaling().setValue("true");
		ScalingPropertyListener listener = new ScalingPropertyListener();
		listener.install(laf);
		JLabel label = new JLabel(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
		// The listener watches the label's "icon" property. Changing the scale to 2 then replaces
		// the icon with one 32 pixels wide.
		listener.addListeners(label, "icon");
		laf.getScaling().setScale(2f);
		assertEquals(32, label.getIcon().getIconWidth());
	}

	@Test
	void scaleFactorRules() {
		ScaleFactor factor = new ScaleFactor();
		// A scale of 1.005 snaps to 1 and 100 is clamped to 20. From 1.25, one increase gives 1.5
		// and one decrease returns to 1.25. A 10 point font at 1.25 becomes 12.5, and a
		// FontUIResource stays a FontUIResource.
		factor.setScale(1.005f);
		assertEquals(1f, factor.getScale());
		factor.setScale(100f);
		assertEquals(20f, factor.getScale());
		factor.setScale(1.25f);
		factor.increase();
		assertEquals(1.5f, factor.getScale());
		factor.decrease();
		assertEquals(1.25f, factor.getScale());
		assertTrue(factor.scaleFont(new FontUIResource("Dialog", Font.PLAIN, 10)) instanceof FontUIResource);
		assertEquals(12.5f, factor.scaleFont(new Font("Dialog", Font.PLAIN, 10)).getSize2D());
	}
}
