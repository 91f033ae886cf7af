/*
 * Service provider for Cezanne extensions that reports itself available only when a class named in
 * its string table can be loaded through the Cezanne class loader. Its constructor hands the
 * superclass the extension type, a name formed from this package's name plus a table entry, the
 * number 1000 and a further table entry.
 */
package de.gardarix.cezanne.swingx;

import de.gardarix.cezanne.CezanneExtension;
import de.gardarix.cezanne.service.CezanneDefaultServiceProvider;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-swingx-serviceprovider")
public class SwingXServiceProvider extends CezanneDefaultServiceProvider<CezanneExtension> {
    public static boolean flagged;
    public static int initCount;
    /**
     * Three interned strings, decoded once with a fixed five-value key and referenced by index in
     * the constructor and in isAvailable.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "" };
        String[] res = new String[3];
        for (int index = 0; index < res.length; index++) {
            res[index] = decodeStr(encoded[index], 127, 85, 54, 11, 97).intern();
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
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
            index++;
        }
        return new String(chars);
    }

    public SwingXServiceProvider() {
        super(CezanneExtension.class, SwingXServiceProvider.class.getPackage().getName()
            + strings[2], 1000, strings[1]);
        if (SwingXServiceProvider.initCount != 0) {
            flagged = (!flagged);
        }
    }

    @Override
    public boolean isAvailable() {
        try {
            // Loading the class probes whether it is reachable; ClassNotFoundException means
            // unavailable, and only after a successful load does the superclass decide.
            CezanneClassLoader.get().loadClass(strings[0]);
        } catch (ClassNotFoundException e) {
            return false;
        }
        return super.isAvailable();
    }

}
