package de.gardarix.cezanne;

import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.uidefaults.CezanneUIDefaults;

/**
 * An extension of the look and feel for a component library: it adds regions, theme elements and
 * defaults, and hears when the look and feel is installed and activated.
 *
 * @see BaseCezanneExtension
 */
public interface CezanneExtension {

	String getName();

	/**
	 * @return the id a theme asks for the extension by; its name unless overridden
	 */
	default String getId() {
		return getName();
	}

	String getVersionInfo();

	/**
	 * @return the region registry with the regions of this extension added
	 */
	RegionRegistry filterState(CezanneLookAndFeel lookAndFeel, RegionRegistry state);

	CezanneStateFormat filterStateFormat(CezanneLookAndFeel lookAndFeel, CezanneStateFormat format);

	/**
	 * Parses the theme element of this extension with the given name.
	 */
	void onParseTheme(CezanneThemeParserHandler themeHandler, String element);

	void onConfigureDefaults(CezanneUIDefaults defaults);

	void onInstall(CezanneLookAndFeel lookAndFeel);

	void onUninstall(CezanneLookAndFeel lookAndFeel);

	void onActivate(CezanneLookAndFeel lookAndFeel);

	void onDeactivate(CezanneLookAndFeel lookAndFeel);
}
