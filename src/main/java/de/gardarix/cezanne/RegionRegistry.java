package de.gardarix.cezanne;

import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Registry for {@link CezanneRegion regions}.
 */
@CodeGroup("cezanne-core")
public class RegionRegistry {
	/**
	 * Regionen.
	 */
	protected Map<String, CezanneRegion> regionsByUiClass = new HashMap<String, CezanneRegion>(), regionsByName = new HashMap<String, CezanneRegion>();

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Registrieren der Region.
	 * @param region Region.
	 */
	public void register(CezanneRegion region) {
		Util.checkNotNull(STRINGS[2], region);

		if (!region.isAbstract()) {
			String clazz = region.getUIClassID();

			if (clazz != null) registerKeyed(clazz, region);
		}

		if (regionsByName.put(region.getName(), region) != null) throw new IllegalArgumentException(STRINGS[0] + region.getName() + STRINGS[1]);
	}

	/**
	 * Registrieren der Region.
	 * @param region Region.
	 * @param clazz Key.
	 */
	public void registerKeyed(String clazz, CezanneRegion region) {
		CezanneRegion previous = regionsByUiClass.put(clazz, region);

		if (previous != null) throw new IllegalArgumentException(STRINGS[5] + clazz + STRINGS[4] + previous.getName() + STRINGS[3]);
	}

	/**
	 * Registrieren mehrerer Regionen.
	 * @param regions Regionen.
	 */
	public void registerAll(Collection<CezanneRegion> regions) {
		int flag = FlowControl.flag;

		if (regions == null) return;

		for (CezanneRegion region : regions) {
			register(region);

			if (flag != 0) break;
		}
	}

	/**
	 * Liefern der Region zur UI-Klasse einer Component.
	 * @param component Component.
	 * @return CezanneRegion.
	 */
	public CezanneRegion getRegion(JComponent component) {
		return regionsByUiClass.get(component.getUIClassID());
	}

	/**
	 * @param name Name der Region.
	 * @return Region.
	 */
	public CezanneRegion getRegionByName(String name) {
		return regionsByName.get(name);
	}

	/**
	 * Entschlüsseln einer Zeichenkette (XOR mit zyklischem Schlüssel).
	 */
	private static String decode(String encoded) {
		char[] data = encoded.toCharArray();

		for (int i = 0; i < data.length; i++) {
			int key;

			switch (i % 5) {
				case 0: key = 99; break;
				case 1: key = 107; break;
				case 2: key = 114; break;
				case 3: key = 103; break;
				default: key = 75; break;
			}

			data[i] = (char) (data[i] ^ key);
		}

		return new String(data).intern();
	}
}
