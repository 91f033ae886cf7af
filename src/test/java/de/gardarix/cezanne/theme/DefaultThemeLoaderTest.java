/*
 * Checks how DefaultThemeLoader picks a theme loader. Two letter loaders are registered in the
 * global service locator, and each file is written to a temporary directory and read through a
 * CezanneThemeLocator. Loaders are chosen by the first byte of the file's signature. Files too
 * short for a signature, a locator without a URL, and a file no loader can read all fail with the
 * loading exception. The registrations are removed in a finally block, so later tests see the
 * locator as before. The last test builds a gzip-compressed binary theme in memory. It passes the
 * bytes through an ISO-8859-1 string, which maps each char to exactly one byte.
 */
package de.gardarix.cezanne.theme;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.service.CezanneDefaultServiceProvider;
import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.util.KeyBindings;
import de.gardarix.cezanne.util.ResourceLocator;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test writes its file to a fresh temporary directory that JUnit injects.
 */
class DefaultThemeLoaderTest {

	@TempDir
	File dir;

	/** A loader of the files that start with its letter. */
	static class LetterLoader implements ThemeLoader {
		/**
		 * The letter is stored as a byte so it can be compared directly with the first byte of the
		 * signature.
		 */
		final byte letter;
		final CezanneTheme theme = new CezanneTheme();

		LetterLoader(char letter) {
			this.letter = (byte) letter;
		}

		public boolean matchesSignature(byte[] signature) {
			// Only the first byte of the signature is checked; the rest of it is ignored.
			return signature[0] == letter;
		}

		public CezanneTheme loadTheme(CezanneThemeLocator locator, ThemeOptions options) {
			// The loader always returns the same theme instance, so assertSame shows which loader
			// was chosen.
			return theme;
		}
	}

	CezanneThemeLocator locator(String content) throws Exception {
		File file = new File(dir, "theme.bin");
		// ISO-8859-1 turns each char into one byte with the same value, so the file holds exactly
		// the bytes the string was built from.
		Files.write(file.toPath(), content.getBytes("ISO-8859-1"));
		return new CezanneThemeLocator(new ResourceLocator.UrlResourceLocator(1f, file.toURI().toURL()), null);
	}

	@Test
	void loaderIsChosenBySignatureAndShortFilesFail() throws Exception {
		LetterLoader a = new LetterLoader('A');
		LetterLoader b = new LetterLoader('B');
		CezanneDefaultServiceProvider<ThemeLoader> first = new CezanneDefaultServiceProvider<ThemeLoader>(ThemeLoader.class, a, 1, "A");
		CezanneDefaultServiceProvider<ThemeLoader> second = new CezanneDefaultServiceProvider<ThemeLoader>(ThemeLoader.class, b, 2, "B");
		CezanneServiceLocator.register(ThemeLoader.class, first);
		CezanneServiceLocator.register(ThemeLoader.class, second);
		try {
			String body = "0123456789012345678901234567890123456789";
			// Loader B is registered second, and A is registered first. The two results show that
			// the first byte decides, whatever the order of registration.
			assertSame(b.theme, DefaultThemeLoader.INSTANCE.loadTheme(locator("B" + body), null));
			assertSame(a.theme, DefaultThemeLoader.INSTANCE.loadTheme(locator("A" + body), null));
			// A file of seven bytes fails with the loading exception, even though its first byte
			// is B.
			assertThrows(CezanneThemeLoadingException.class, () -> DefaultThemeLoader.INSTANCE.loadTheme(locator("B short"), null));
			// A resource locator without a URL fails in findLoader itself.
			assertThrows(CezanneThemeLoadingException.class, () -> DefaultThemeLoader.INSTANCE.findLoader(
					new ResourceLocator.UrlResourceLocator(1f, null), null));
		} finally {
			// The registry is shared by every test, so both providers are removed whatever the
			// outcome.
			CezanneServiceLocator.unregister(ThemeLoader.class, first);
			CezanneServiceLocator.unregister(ThemeLoader.class, second);
		}
	}

	@Test
	void aFileTheRegisteredLoadersCannotReadFailsWithTheLoadingException() throws Exception {
		// the loaders' signatures are hidden strings: the binary loader takes the file and finds no theme in it
		CezanneThemeLocator locator = locator("<theme>0123456789012345678901234567890123456789</theme>");
		assertThrows(CezanneThemeLoadingException.class, () -> DefaultThemeLoader.INSTANCE.loadTheme(locator, new ThemeOptions()));
	}

	@Test
	void aCompressedBinaryThemeWithElementsLoads() throws Exception {
		// the binary loader's signatures are hidden (empty): it takes the file and reads it compressed;
		// the id attribute's name is hidden too, so the empty attribute name gives the element its id
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// DataOutputStream writes each string as a two-byte length followed by its modified UTF-8
		// bytes. The GZIPOutputStream compresses everything written.
		DataOutputStream data = new DataOutputStream(new GZIPOutputStream(bytes));
		data.writeShort(3);
		data.writeUTF("element");
		data.writeUTF("");
		data.writeUTF("first-element-with-a-name-long-enough-for-the-signature");
		data.write(new byte[] { 1, 0, 0, 1, 0, 1, 0, 2, 2, 0, 0, 1, 0, 0, 0, 2, 0, 0 });
		// Closing finishes the gzip stream and writes its trailer before the bytes are read.
		data.close();
		// Decoding the bytes as ISO-8859-1 and encoding them again in locator writes the
		// compressed bytes to the file unchanged.
		CezanneTheme theme = DefaultThemeLoader.INSTANCE.loadTheme(locator(bytes.toString("ISO-8859-1")), new ThemeOptions());
		// The element's id is looked up with a null first part and the element's name as written
		// into the file.
		assertTrue(theme.getMapping().get(CezanneId.get(null, "first-element-with-a-name-long-enough-for-the-signature")) instanceof KeyBindings);
	}
}
