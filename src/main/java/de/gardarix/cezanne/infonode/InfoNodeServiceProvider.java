/*
 * Service provider for CezanneExtension that points the superclass at a package name derived from
 * this class's own package. isAvailable reports true only when two classes, named by constant
 * keys, load through CezanneClassLoader and the superclass check also passes. A public static
 * counter records constructions while a public flag is set.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneExtension;
import de.gardarix.cezanne.service.CezanneDefaultServiceProvider;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-infonode-serviceprovider")
public class InfoNodeServiceProvider extends CezanneDefaultServiceProvider<CezanneExtension> {
    /**
     * Both statics are shared by every instance; the count rises only for constructions made while
     * enabled is true.
     */
    public static int instanceCount = 0;
    public static boolean enabled;
    private static final String[] lookupStrings = new String[]{decode(""), decode(""), decode(""), decode("")};

    public InfoNodeServiceProvider() {
        // Passes the superclass the extension type, this package's name with key index 2 appended,
        // the number 1000, and key index 3.
        super(CezanneExtension.class, InfoNodeServiceProvider.class.getPackage().getName() + lookupStrings[2], 1000, lookupStrings[3]);
        if (enabled) {
            ++instanceCount;
        }

    }

    @Override
    public boolean isAvailable() {
        try {
            ClassLoader loader = CezanneClassLoader.get();
            // Index 1 loads before index 0. A ClassNotFoundException from either load returns
            // false without consulting the superclass.
            loader.loadClass(lookupStrings[1]);
            loader.loadClass(lookupStrings[0]);
            return super.isAvailable();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Decodes an obfuscated string constant by xor-ing its characters with a rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // Same five-key rotating XOR as the decoder in InfoNodeRegionDefaults, with its own
            // keys: index 9 gives 9 % 5 = 4, so key 3.
            switch (index % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
