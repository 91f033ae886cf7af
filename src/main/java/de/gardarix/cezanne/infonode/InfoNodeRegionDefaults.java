/*
 * Installs defaults for the infonode regions into a PropertyMap2 theme. installRegions walks the
 * regions CezanneUtil reports for InfoNodeRegions and hands each one to installRegion.
 * installRegion skips virtual regions and passes installRegionDefaults the region name plus that
 * name with a constant key prepended. createDefaults picks the flag holder type from the global
 * configuration.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneConfiguration;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.uidefaults.CezanneDefaultInstaller;
import de.gardarix.cezanne.uidefaults.FlagHolder;
import de.gardarix.cezanne.uidefaults.PropertyMap2;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.util.Iterator;

/**
 * The infonode region default class.
 */
@CodeGroup("cezanne-infonode")
public class InfoNodeRegionDefaults extends CezanneDefaultInstaller {
	/**
	 * Key joined in front of each region name to form the second name passed to
	 * installRegionDefaults; it is built once, when the class loads.
	 */
	private static final String lookupStrings = decode("");

    @Override
    protected FlagHolder createDefaults() {
        // The configuration is read on each call, so the flag holder type follows the setting in
        // force when defaults are created.
        return CezanneConfiguration.getInstance().isAlternativeDefaults() ? new InfoNodeDefaultsAlt() : new InfoNodeDefaults();
    }

	/**
	 * Installs the defaults of all infonode regions.
	 */
	public void installRegions(PropertyMap2 theme) {
        // The flag is read once, before the loop; when it is set, only the first region reported
        // is passed to installRegion.
        boolean dm = InfoNodeTabbedPanelUI.debugMode;
        Iterator regions = CezanneUtil.getRegions(InfoNodeRegions.class).iterator();

        while (regions.hasNext()) {
            CezanneRegion region = (CezanneRegion) regions.next();
            installRegion(theme, region);
            if (dm) {
                break;
            }
        }

    }

	/**
	 * Installs the defaults of a single region unless it is virtual.
	 */
	@Override
	public void installRegion(PropertyMap2 theme, CezanneRegion region) {
        // Virtual regions get no defaults of their own.
        if (!region.isVirtual()) {
            installRegionDefaults(theme, region.getName(), lookupStrings + region.getName());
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
            // The key cycles through five values by position: index 7 gives 7 % 5 = 2, so key 92.
            switch (index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }
}
