/*
 * Creates Swing UI delegates. A component can carry a look and feel in a client property, and that
 * look and feel chooses which defaults build its delegate. The static createUI entry point finds
 * the single UiFactory instance registered in the UIManager defaults and hands the component to
 * it. Components without the property get a delegate from a class name built from a fixed prefix
 * and their UI class ID. The defaults of each look and feel are fetched once and cached per
 * instance.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * Factory for creating UI delegates. A look and feel stored as client
 * property of a component selects the defaults used to create its delegate.
 */
@CodeGroup("cezanne-core")
public class UiFactory {

    /**
     * Created lazily on first use and keyed by look-and-feel instance. Two equal-looking instances
     * therefore get separate entries.
     */
    protected Map<LookAndFeel, UIDefaults> defaultsCache;

    /**
     * The per-component client property takes precedence. A null component, or one without the
     * property, falls back to the current global look and feel.
     */
    public static LookAndFeel getLookAndFeelFor( JComponent component ) {
        LookAndFeel result = null;
        if ( component != null ) {
            result = (LookAndFeel)component.getClientProperty( strings[0] );
        }
        if ( result == null ) {
            result = UIManager.getLookAndFeel();
        }
        return result;
    }

    /**
     * Marked as a reflection target, so it is reached by reflection rather than by direct calls.
     */
    @ReflectionTarget
    public static ComponentUI createUI( JComponent c ) {
        UiFactory factory = (UiFactory)UIManager.getDefaults()
                .get(strings[2] );
        // Without a registered factory no delegate can be made, so the call fails instead of
        // returning null.
        if ( factory == null ) {
            throw new IllegalStateException(strings[3] );
        }

        return factory.createComponentUI( c );
    }

    /**
     * Creates the UI delegate for the given component.
     * 
     * @param c
     *            the component
     * 
     * @return the new UI delegate
     */
    protected ComponentUI createComponentUI( JComponent c ) {
        // Unlike getLookAndFeelFor, a missing client property does not fall back to the global
        // look and feel here. It takes the class-name path below instead.
        LookAndFeel laf = (LookAndFeel)c.getClientProperty( strings[0] );
        if ( laf != null ) {
            return getDefaultsFor( laf ).getUI( c );
        }
        else {
            return CezanneUtil.createSwingUI( c,
                    strings[1 ] + c.getUIClassID() );
        }
    }

    protected UIDefaults getDefaultsFor( LookAndFeel laf ) {
        if ( defaultsCache == null ) {
            defaultsCache = new HashMap<LookAndFeel, UIDefaults>();
        }
        UIDefaults defaults = defaultsCache.get( laf );
        if ( defaults == null ) {
            // getDefaults is called only on a cache miss. Later changes to that look and feel's
            // defaults are not seen for the same instance.
            defaults = laf.getDefaults();
            defaultsCache.put( laf, defaults );
        }
        return defaults;
    }

    private static final String[] strings = {
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" )
    };

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while ( i < chars.length ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[ i ] = (char) ( chars[ i ] ^ key );
            i++;
        }
        return new String( chars ).intern();
    }

}
