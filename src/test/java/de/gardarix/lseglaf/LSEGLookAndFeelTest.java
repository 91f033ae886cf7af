/*
 * Tests for LSEGLookAndFeel, driven through LSEGLafControl. Each test starts with the look and
 * feel installed, and Metal is restored once all tests are done. recordCalls listens on the look
 * and feel defaults for the REMOTE_METHOD_INVOCATION property, which carries calls such as
 * updateStyle and refreshContext. Each call arrives as an Object array with its name first and the
 * target delegate at index 2. The tests cover installing and painting delegates, styles, switching
 * the look and feel, window icons, theme colours and their filtering. They also check how the
 * control handles a null component and a design that cannot be loaded.
 */
package de.gardarix.lseglaf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.color.CezanneColorRegular;
import de.gardarix.cezanne.lilexs.jcalendar.ui.JCalendarColorKeys;
import de.gardarix.lseglaf.support.LSEGLafControl;
import de.gardarix.lseglaf.support.LSEGLafStyles;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LSEGLookAndFeelTest {

	/**
	 * One control serves all tests; install uses its look and feel class name.
	 */
	final LSEGLafControl control = LSEGLafControl.get();

	@BeforeEach
	void install() throws Exception {
		// Installed before each test, so every test starts with the look and feel active, even
		// after a test switched to Metal.
		UIManager.setLookAndFeel(control.getLookAndFeelClassName());
	}

	@AfterAll
	static void reset() throws Exception {
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	/** Records each call sent through the control channel, with the result the look and feel gave. */
	static List<Object[]> recordCalls() {
		// A copy-on-write list, because the listener may add entries while the test reads them.
		List<Object[]> calls = new CopyOnWriteArrayList<Object[]>();
		// Listens on the defaults of the look and feel installed at this moment.
		UIManager.getLookAndFeelDefaults().addPropertyChangeListener(evt -> {
			// Events with a null new value are skipped, so only calls with a payload are recorded.
			if (CezanneLookAndFeel.REMOTE_METHOD_INVOCATION.equals(evt.getPropertyName()) && evt.getNewValue() != null) {
				calls.add((Object[]) evt.getNewValue());
			}
		});
		return calls;
	}

	@Test
	void installMapsComponentToCezanneDelegateAndPaintsIt() {
		assertTrue(UIManager.getLookAndFeel() instanceof CezanneLookAndFeel);
		JLabel label = new JLabel("Cezanne");
		assertTrue(label.getUI() instanceof CezanneUI, label.getUI().getClass().getName());
		label.setSize(label.getPreferredSize());
		// An ARGB image starts fully transparent, so any pixel with non-zero alpha was painted by
		// the delegate.
		BufferedImage image = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		label.paint(g);
		g.dispose();
		boolean painted = false;
		for (int x = 0; x < image.getWidth() && !painted; x++) {
			for (int y = 0; y < image.getHeight() && !painted; y++) {
				// Both loops stop at the first painted pixel.
				painted = (image.getRGB(x, y) >>> 24) != 0;
			}
		}
		assertTrue(painted, "the label's text was painted");
	}

	@Test
	void styleSetThroughControlReachesDelegate() {
		List<Object[]> calls = recordCalls();
		JLabel label = new JLabel("styled");
		control.setStyle(label, LSEGLafStyles.SECONDARY);
		// Without the render mark, the style is kept but no updateStyle call is sent.
		assertTrue(calls.isEmpty(), "an unmarked component is not restyled at once");

		// This client property marks the label, so the next setStyle sends the update at once.
		label.putClientProperty("Cezanne.RenderComponentMark", Boolean.TRUE);
		control.setStyle(label, LSEGLafStyles.SECONDARY);
		assertEquals(1, calls.size());
		assertEquals("updateStyle", calls.get(0)[0]);
		// Index 2 holds the delegate the call was aimed at.
		assertSame(label.getUI(), calls.get(0)[2], "the delegate of the component was updated");
		CezanneUI<?> ui = (CezanneUI<?>) label.getUI();
		// The tag read back through the delegate's region accessor is the style just set.
		assertEquals(LSEGLafStyles.SECONDARY, ui.getContext().getRegionAccessor()
				.getTag((CezanneLookAndFeel) UIManager.getLookAndFeel(), label, ui));

		// Turning transitions off sends a second call, refreshContext, to the same delegate.
		control.setTransitionsEnabled(label, false);
		assertEquals("refreshContext", calls.get(1)[0]);
		assertSame(label.getUI(), calls.get(1)[2]);
	}

	@Test
	void switchLookAndFeelThroughControl() throws Exception {
		JFrame frame = new JFrame();
		JLabel label = new JLabel("switch");
		frame.add(label);
		try {
			// The label sits in an open frame, so its delegate must follow whichever look and feel
			// is active after each switch.
			control.switchLookAndFeel(MetalLookAndFeel.class.getName());
			assertFalse(control.isLookAndFeelActive());
			assertFalse(label.getUI() instanceof CezanneUI);

			control.switchLookAndFeel(control.getLookAndFeelClassName());
			assertTrue(control.isLookAndFeelActive());
			assertTrue(label.getUI() instanceof CezanneUI);
		} finally {
			frame.dispose();
		}
	}

	@Test
	void windowIconsAreReplacedInPlace() throws Exception {
		// The defaults hold one shared array, and setDefaultWindowIconImages fills that array
		// instead of replacing it.
		Object[] icons = (Object[]) UIManager.get(LSEGLookAndFeel.DEFAULT_WINDOW_ICON_IMAGES);
		Image red = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Image blue = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		control.setDefaultWindowIconImages(red, blue);
		assertSame(icons, UIManager.get(LSEGLookAndFeel.DEFAULT_WINDOW_ICON_IMAGES));
		// Two images given to a four-slot array leave the last two slots null.
		assertEquals(Arrays.asList(red, blue, null, null), Arrays.asList(icons));

		JFrame frame = new JFrame();
		try {
			// Showing the frame on the event thread lets the look and feel set its icons. The loop
			// waits up to about 2 seconds (100 × 20 ms) for them to appear.
			SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
			for (int i = 0; i < 100 && frame.getIconImages().isEmpty(); i++) {
				Thread.sleep(20);
			}
			// Null slots are left out, so only the two images reach the frame.
			assertEquals(Arrays.asList(red, blue), frame.getIconImages());
		} finally {
			frame.dispose();
			// Called with no images to clear the shared array for later tests.
			control.setDefaultWindowIconImages();
		}
	}

	@Test
	void themeColorIsReadWhereItIsSet() {
		Color installed = control.getThemeColor(LSEGLafControl.THEME_ID_COLOR_AMBIENT);
		// The ambient theme colour starts as the defaults' control colour.
		assertEquals(UIManager.getColor("control"), installed);
		control.setThemeColor(LSEGLafControl.THEME_ID_COLOR_AMBIENT, Color.RED);
		assertEquals(Color.RED, control.getThemeColor(LSEGLafControl.THEME_ID_COLOR_AMBIENT));
		// An unknown id gives null rather than throwing.
		assertNull(control.getThemeColor("no such colour"));
	}

	@Test
	void ambientColourRecoloursAGrey() {
		Color grey = control.getThemeColor(LSEGLafControl.THEME_ID_COLOR_AMBIENT);
		control.setThemeColor(LSEGLafControl.THEME_ID_COLOR_AMBIENT, new Color(0x3366CC));
		CezanneUI<?> ui = (CezanneUI<?>) new JLabel().getUI();
		// A regular colour built from the original ambient grey resolves, through the label's
		// context, to the new ambient colour.
		assertEquals(new Color(0x3366CC), new Color(new CezanneColorRegular(grey).getColor(ui.getContext()).getRGB()));
	}

	@Test
	void coloursFollowTheFilterOfTheLookAndFeelSwitchedTo() throws Exception {
		control.setThemeColor(LSEGLafControl.THEME_ID_COLOR_AMBIENT, new Color(0x3366CC));
		Color decoration = new Color(210, 228, 238);
		CezanneUI<?> ui = (CezanneUI<?>) new JLabel().getUI();
		// While the ambient colour is changed, the decoration colour differs from 210, 228, 238.
		assertNotEquals(decoration, new Color(JCalendarColorKeys.DECORATION_COLOR.getColor(ui.getContext()).getRGB()));

		// Installing the look and feel again brings its own filter, and under that filter the
		// decoration colour is 210, 228, 238.
		UIManager.setLookAndFeel(control.getLookAndFeelClassName());
		ui = (CezanneUI<?>) new JLabel().getUI();
		assertEquals(decoration, new Color(JCalendarColorKeys.DECORATION_COLOR.getColor(ui.getContext()).getRGB()));
	}

	@Test
	void controlErrorPaths() throws Exception {
		List<Object[]> calls = recordCalls();
		// A null component is ignored by setStyle and gives null from getStyle.
		control.setStyle(null, LSEGLafStyles.SECONDARY);
		assertNull(control.getStyle(null));

		JLabel label = new JLabel();
		control.setStyle(label, LSEGLafStyles.FOOTER);
		// Removing a tag the label does not carry leaves its current tag in place.
		control.removeStyle(label, LSEGLafStyles.SECONDARY);
		assertEquals(LSEGLafStyles.FOOTER, control.getStyle(label), "a different tag stays");
		control.removeStyle(label, LSEGLafStyles.FOOTER);
		assertNull(control.getStyle(label));

		Color before = UIManager.getColor("Label.foreground");
		// The URL names no file, so loading fails, and neither the failed load nor the removal
		// changes the label foreground.
		control.loadThemeDesign(new URL("file:/no/such/design.xml"));
		control.removeThemeDesign();
		assertEquals(before, UIManager.getColor("Label.foreground"), "a design that fails to load changes nothing");
		// Two calls still pass through the channel, and the first names no delegate at index 2.
		assertEquals(2, calls.size());
		assertNull(calls.get(0)[2]);
	}
}
