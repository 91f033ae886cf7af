package de.gardarix.cezanne;

import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.uidefaults.CezanneUIDefaults;
import de.gardarix.util.integrated.CodeGroup;

/**
 * Convenience base class for extensions. Provides empty defaults
 * for all handler methods.
 * 
 *
 */
@CodeGroup("cezanne-core")
public abstract class BaseCezanneExtension implements CezanneExtension
{
    @Override
    public RegionRegistry filterState(CezanneLookAndFeel lookAndFeel, RegionRegistry state)
    {
        //no op filter, pass the value back as-is
        return state;
    }

    @Override
    public CezanneStateFormat filterStateFormat(CezanneLookAndFeel lookAndFeel, CezanneStateFormat format)
    {
        //no op filter, pass the value back as-is
        return format;
    }
    
    @Override
    public void onParseTheme(CezanneThemeParserHandler themeHandler, String element)
    {
        //no op, default handler
    }

    @Override
    public void onConfigureDefaults(CezanneUIDefaults defaults)
    {
        //no op, default handler
    }

    @Override
    public void onInstall(CezanneLookAndFeel lookAndFeel)
    {
        //no op, default handler
    }

    @Override
    public void onUninstall(CezanneLookAndFeel lookAndFeel)
    {
        //no op, default handler
    }

    @Override
    public void onActivate(CezanneLookAndFeel lookAndFeel)
    {
        //no op, default handler
    }

    @Override
    public void onDeactivate(CezanneLookAndFeel lookAndFeel)
    {
        //no op, default handler
    }
}
