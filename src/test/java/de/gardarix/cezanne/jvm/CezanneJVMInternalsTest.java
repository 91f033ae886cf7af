/*
 * Checks which JVM internals bridge is chosen and how each bridge behaves. Inside the test JVM the
 * unrestricted bridge is expected. A child java process, started from the same java.home with only
 * a class path, runs main and prints the chosen bridge's simple name, which must name the
 * restricted bridge. The remaining tests cover the restricted bridge's defaults, lookup, UI access
 * and window translucency, and the unrestricted bridge's text antialiasing defaults.
 */
package de.gardarix.cezanne.jvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.UIDefaults;

import org.junit.jupiter.api.Test;

class CezanneJVMInternalsTest {

	/** Prints the class of the bridge that the look and feel picks, for a JVM started without the exports. */
	public static void main(String[] args) {
		// The "BRIDGE=" prefix is the marker the parent test searches for in the child's output.
		System.out.println("BRIDGE=" + CezanneJVMInternals.get().getClass().getSimpleName());
	}

	@Test
	void picksUnrestrictedBridgeWhereTheJdkExportsItsInternals() throws Exception {
		assertInstanceOf(UnrestrictedJVMInternals.class, CezanneJVMInternals.get());

		// A JVM without the exports falls back to the restricted bridge.
		Process process = new ProcessBuilder(List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", classPath(), CezanneJVMInternalsTest.class.getName()))
				.redirectErrorStream(true).start();
		// Standard error is merged into standard output, so reading the stream to its end collects
		// everything the child wrote, including any stack trace. That text then appears as the
		// failure message.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The stream has already reached its end here, and waitFor only lets the child finish; its
		// exit code is not checked.
		process.waitFor();
		assertTrue(output.contains("BRIDGE=RestrictedJVMInternals"), output);
	}

	/**
	 * Starts from java.class.path and then appends every URL of the test class loader when that
	 * loader is a URLClassLoader. This also covers entries the loader knows that the system
	 * property does not list. new File(URI) accepts only file URIs and throws
	 * IllegalArgumentException for any other scheme.
	 */
	private static String classPath() throws Exception {
		StringBuilder path = new StringBuilder(System.getProperty("java.class.path"));
		if (CezanneJVMInternalsTest.class.getClassLoader() instanceof URLClassLoader) {
			for (URL url : ((URLClassLoader) CezanneJVMInternalsTest.class.getClassLoader()).getURLs()) {
				path.append(File.pathSeparator).append(new File(url.toURI()));
			}
		}
		return path.toString();
	}

	@Test
	void restrictedBridgeAnswersUnderTheBaseNames() {
		RestrictedJVMInternals internals = new RestrictedJVMInternals();
		UIDefaults defaults = new UIDefaults();
		// The first put returns true and a second put with the same values returns false. The
		// contrast 140 ends up stored under KEY_TEXT_LCD_CONTRAST.
		assertTrue(internals.putDefault(defaults, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON, 140));
		assertFalse(internals.putDefault(defaults, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON, 140));
		assertEquals(140, defaults.get(java.awt.RenderingHints.KEY_TEXT_LCD_CONTRAST));

		JLabel label = new JLabel();
		// setState installs a lookup of component, UI and key, and getDefaultLookupObject answers
		// through it, so the key "x" yields "found x".
		internals.setState((component, ui, key) -> "found " + key);
		assertEquals("found x", internals.getDefaultLookupObject(label, null, "x"));
		assertEquals(label.getUI(), internals.getComponentUI(label));
	}

	@Test
	void restrictedBridgeMakesAPopupWindowTranslucentWhereTheScreenCan() {
		// assumeTrue skips the test, rather than failing it, when the default screen lacks
		// per-pixel translucency.
		assumeTrue(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT));
		RestrictedJVMInternals internals = new RestrictedJVMInternals();
		assertTrue(internals.isTransparencySupported());
		JWindow window = new JWindow();
		internals.setWindowOpaque(window, false);
		assertFalse(window.isOpaque());
		assertTrue(internals.isWindowTranslucent(window));
		window.dispose();
	}

	@Test
	void unrestrictedBridgeWritesTheTextAntialiasingDefaults() {
		UIDefaults defaults = new UIDefaults();
		// Unlike the restricted case above, the unrestricted bridge is checked for writing the
		// antialiasing value itself under KEY_TEXT_ANTIALIASING, next to the contrast of 120.
		assertTrue(new UnrestrictedJVMInternals().putDefault(defaults, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB, 120));
		assertEquals(java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB, defaults.get(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING));
		assertEquals(120, defaults.get(java.awt.RenderingHints.KEY_TEXT_LCD_CONTRAST));
	}
}
