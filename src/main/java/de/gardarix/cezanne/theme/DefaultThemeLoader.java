/*
 * Picks a ThemeLoader for a theme by reading the first 32 bytes at the theme file's default URL
 * and asking each provider from CezanneServiceLocator whether that signature matches. loadTheme
 * then hands the theme locator and options to the loader found. When CezanneTheme.toggleFlag is
 * set, the search stops after the first provider that does not match, and CezanneProperty.counter
 * is incremented.
 */
package de.gardarix.cezanne.theme;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.util.ResourceLocator;
import de.gardarix.cezanne.util.log.ByteFormatter;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

@CodeGroup("cezanne-core")
public class DefaultThemeLoader implements ThemeLoader {

	protected static final Logger logger =
		Logger.getLogger(DefaultThemeLoader.class);

	public static final DefaultThemeLoader INSTANCE =
		new DefaultThemeLoader();

	@Override
	public boolean matchesSignature(byte[] prefix) {
		// Returns true for any prefix, so this loader rejects nothing.
		return true;
	}

	@Override
	public CezanneTheme loadTheme(CezanneThemeLocator themeLocator, ThemeOptions options) throws CezanneThemeLoadingException {

		ThemeLoader loader = this.findLoader(themeLocator.getThemeFileLocator(), options);

		if (loader != null) {
			return loader.loadTheme(themeLocator, options);
		}

		throw new CezanneThemeLoadingException(TEXTS[13]);
	}

	public ThemeLoader findLoader(ResourceLocator locator, ThemeOptions options)
		throws CezanneThemeLoadingException {

		boolean flowFlag = CezanneTheme.toggleFlag;
		URL defaultUrl;

		defaultUrl = locator.getDefaultUrl();
		if (defaultUrl != null) {

			logger.debug(this, TEXTS[6] + defaultUrl);

			// the first 32 bytes are the signature each loader is asked about
			byte[] prefix = null;
			try {
				DataInputStream dis;
				dis = new DataInputStream(defaultUrl.openStream());
				prefix = new byte[32];
				// readFully throws EOFException when the resource holds fewer than 32 bytes, so a
				// short file ends as the load exception below rather than a partial signature.
				dis.readFully(prefix);
				dis.close();
			} catch (IOException e) {
				throw new CezanneThemeLoadingException(TEXTS[5], e);
			}

			// Providers are tried in the order the service locator yields them, and the first
			// match wins, so that order decides which loader handles a file that several accept.
			for (ThemeLoader themeLoader : CezanneServiceLocator.iterateProviders(ThemeLoader.class)) {
				if (logger.isDebugEnabled(this)) {
					logger.debug(this, TEXTS[11]
						+ themeLoader.getClass().getName()
						+ TEXTS[4]
						+ ByteFormatter.format(prefix) + TEXTS[1]
						+ TEXTS[10] + TEXTS[2]
						+ ByteFormatter.formatAs(prefix, TEXTS[10]) + TEXTS[0]
						+ TEXTS[7] + TEXTS[2]
						+ ByteFormatter.formatAs(prefix, TEXTS[7]) + TEXTS[12]);
				}

				if (themeLoader.matchesSignature(prefix)) {
					logger.debug(this, TEXTS[9]
						+ themeLoader.getClass().getName()
						+ TEXTS[3]);
					return themeLoader;
				}

				if (flowFlag) {
					CezanneProperty.counter++;
					break;
				}
			}
		} else {
			// Without a default URL no signature can be read, so this case throws instead of
			// returning null.
			throw new CezanneThemeLoadingException(TEXTS[8] + locator + "");
		}

		return null;
	}

	private static final String[] TEXTS = {
		"", "", "", "", "", "", "", "", "", "", "", "", "", ""
	};
}
