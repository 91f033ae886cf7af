/*
 * Tests for theme loading. A loader given a theme it cannot parse must wrap the failure in
 * CezanneThemeLoadingException and keep the cause. A resource locator must resolve relative paths
 * against the directory of the theme file.
 */
package de.gardarix.cezanne.theme.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.gardarix.cezanne.theme.CezanneThemeLoadingException;
import de.gardarix.cezanne.theme.CezanneThemeLocator;
import de.gardarix.cezanne.theme.ThemeOptions;
import de.gardarix.cezanne.util.ResourceLocator;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AbstractThemeLoaderTest {

	@Test
	void aThemeThatCannotBeParsedFailsWithTheLoadingException(@TempDir File dir) throws Exception {
		File file = new File(dir, "theme.xml");
		Files.write(file.toPath(), "<theme/>".getBytes("UTF-8"));
		// The locator points at a minimal theme file; its second argument is null.
		CezanneThemeLocator locator = new CezanneThemeLocator(new ResourceLocator.UrlResourceLocator(1f, file.toURI().toURL()), null);
		// the parser features are hidden strings, so the text parser cannot be set up
		CezanneThemeLoadingException failure = assertThrows(CezanneThemeLoadingException.class,
				() -> new CezanneTextXMLThemeLoader().loadTheme(locator, new ThemeOptions()));
		// The cause holds the underlying failure, so a caller can see why loading failed.
		assertNotNull(failure.getCause());
	}

	@Test
	void anIncludeInASubfolderResolvesBesideTheThemeFile() throws Exception {
		ResourceLocator theme = new ResourceLocator.UrlResourceLocator(1f, new URL("file:/themes/theme.xml"));
		// The relative path sub/include.xml replaces only the file name theme.xml and keeps the
		// /themes/ directory.
		assertEquals("file:/themes/sub/include.xml", theme.resolveRelative("sub/include.xml").resolveUrl(null).toExternalForm());
	}
}
