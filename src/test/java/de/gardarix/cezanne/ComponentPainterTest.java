/*
 * Checks that the painter group built by ChildPainterGroup.Factory paints a FadingContext through
 * its blends. A single blend at ratio 1 over a red JPanel should leave the image red. The LSEG
 * look and feel is installed so the panel gets a Cezanne UI and context, and Metal is restored
 * afterwards.
 */
package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.lseglaf.LSEGLookAndFeel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

class ComponentPainterTest {

	@Test
	@SuppressWarnings("unchecked")
	void theGroupPaintsTheBlendsOfAFadingContext() throws Exception {
		UIManager.setLookAndFeel(new LSEGLookAndFeel());
		try {
			CezanneLookAndFeel laf = CezanneLookAndFeel.get(null);
			JPanel panel = new JPanel();
			panel.setBackground(Color.RED);
			panel.setSize(20, 10);
			FadingContext<JPanel> fading = new FadingContext<JPanel>(laf, panel);
			// The blend wraps the panel's own context, and its ratio is set to 1 before it is
			// added to the fading context.
			ScaledContext<JPanel> blend = new ScaledContext<JPanel>(1, ((CezanneUI<JPanel>) panel.getUI()).getContext());
			blend.setRatio(1);
			fading.getBlends().add(blend);
			BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			// paintComponent must report true, and the centre pixel (10,5) must be exactly the
			// panel's red background.
			assertTrue(new ChildPainterGroup.Factory().create(laf).paintComponent(g, fading, true, false));
			g.dispose();
			assertEquals(Color.RED.getRGB(), image.getRGB(10, 5));
		} finally {
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}
	}
}
