/*
 * Adds SwingX support to the Cezanne look and feel. filterState wraps the region registry in a
 * ComponentRegionResolver that also holds the regions declared on PackageKeys. onConfigureDefaults
 * applies SwingX defaults to the whole region tree. onActivate writes UI class names into the live
 * look-and-feel defaults and keeps any replaced value under a prefixed key. Name, keys and
 * messages come from a string table that the static initializer fills before any method runs.
 */
package de.gardarix.cezanne.swingx;

import de.gardarix.cezanne.BaseCezanneExtension;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.RegionRegistry;
import de.gardarix.cezanne.uidefaults.CezanneUIDefaults;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Cezanne extension for SwingX.
 * 
 */
@ReflectionTarget
@CodeGroup("cezanne-swingx")
public class CezanneSwingXExtension extends BaseCezanneExtension {

    /**
     * Seventeen interned strings, addressed by position throughout the class; the indices used by
     * getName, onActivate, putDefault and the version methods depend on the order of the encoded
     * array.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] res = new String[17];
        for (int index = 0; index < res.length; index++) {
            // Every entry goes through decodeStr with the same five-value key, so the result has
            // exactly one entry per encoded string.
            res[index] = decodeStr(encoded[index], 28, 18, 22, 57, 82).intern();
        }
        strings = res;
    }

    /**
     * Entschlüsselt eine verschleierte Zeichenkette mit dem gegebenen Schlüssel.
     */
    private static String decodeStr(String s, int... key) {
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            // XORs each char with the key value at index modulo key length, so the key repeats;
            // with this five-value key the char at index 6 uses key[1].
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
            index++;
        }
        return new String(chars);
    }

    @Override
    public String getName() {
        return strings[15];
    }

    @Override
    public RegionRegistry filterState(CezanneLookAndFeel laf, RegionRegistry state) {
        boolean tgl = PackageKeys.stopAfterFirst;
        // The resolver receives the incoming registry, gains the regions declared on PackageKeys,
        // and is itself returned as the filtered state.
        ComponentRegionResolver crr = new ComponentRegionResolver(state);
        crr.addRegions(CezanneUtil.getRegions(PackageKeys.class));
        if (SwingXDefaults.counter != 0) {
            PackageKeys.stopAfterFirst = (!tgl);
        }
        return crr;
    }

    @Override
    public void onConfigureDefaults(CezanneUIDefaults defaults) {
        SwingXUIDefaults suid = new SwingXUIDefaults();
        // Applying from the root node of the registry covers every region below it.
        suid.applyToAllRegions(defaults.getRegistry().getRootNode());
    }

    @Override
    public void onActivate(CezanneLookAndFeel laf) {
        boolean tgl = PackageKeys.stopAfterFirst;
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        // Package name of this class, used as a prefix so the table suffixes below form class
        // names in this package.
        String base = this.getClass().getPackage().getName() + "";
        for (CezanneRegion r : CezanneUtil.getRegions(PackageKeys.class)) {
            String key = r.getUIKey();
            String value = r.getUIClassName();
            if (tgl) {
                return;
            }
            // A region lacking either a UI key or a UI class name is skipped rather than writing
            // null into the defaults.
            if (key != null && value != null) {
                putDefault(defaults, key, value);
            }
            if (tgl) {
                ++SwingXDefaults.counter;
                break;
            }
        }
        // Fixed key and class pairs written after the region loop, each value built from the
        // package prefix plus a table entry.
        putDefault(defaults, strings[8], base + strings[12]);
        putDefault(defaults, strings[5], base + strings[11]);
        putDefault(defaults, strings[10], base + strings[14]);
        putDefault(defaults, strings[6], base + strings[7]);
        putDefault(defaults, strings[13], base + strings[9]);
    }

    protected void putDefault(UIDefaults defaults, String key, String value) {
        // UIDefaults.put returns the previous value for the key; if there was one, it is stored
        // again under the key with a table prefix so the replaced entry stays retrievable.
        Object oldValue = defaults.put(key, value);
        if (oldValue != null) {
            defaults.put(strings[16] + key, oldValue);
        }
    }

    @Override
    public String getVersionInfo() {
        try {
            // Any Throwable from loadVersion, including the one it throws when no version is
            // found, turns into the fallback string instead of propagating.
            return strings[0] + loadVersion();
        } catch (Throwable t) {
            return strings[1];
        }
    }

    /**
     * Versucht, die aktuelle Version aus einer Properties-Ressource zu laden.
     * 
     * @return Die Version, die geladen wurde
     * @throws Throwable
     *             Wenn die Version nicht geladen werden konnte
     */
    protected String loadVersion() throws Throwable {
        String location = strings[3];
        ClassLoader classLoader = CezanneClassLoader.get();
        // Looked up through the Cezanne class loader; a null URL skips reading and ends in the
        // generic exception below.
        URL url = classLoader.getResource(location);
        Throwable exception = null;
        InputStream cezanneVersion = null;

        try {
            if (url != null) {
                Properties props = new Properties();
                cezanneVersion = url.openStream();
                props.load(cezanneVersion);

                String version = props.getProperty(strings[2]);
                // Only a present property returns; a missing key falls through to the throw.
                if (version != null) {
                    return version;
                }
            }
        } catch (Throwable throwable) {
            exception = throwable;
        } finally {
            // Closing in finally releases the stream on both the return and the failure path; an
            // error while closing is ignored so it cannot replace the earlier outcome.
            if (cezanneVersion != null) {
                try {
                    cezanneVersion.close();
                } catch (Throwable suppressed) {
                }
            }
        }

        // No caught error means the resource or the property was missing, so a new exception with
        // a table message is created; otherwise the caught error is rethrown as is.
        if (exception == null) {
            exception = new Exception(strings[4]);
        }

        throw exception;
    }

}
