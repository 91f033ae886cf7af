/*
 * Keeps a HashMap keyed by CezanneId and checks the key type at run time for lookups. The
 * inherited get, containsKey and remove take any Object, so they pass the key through toId first,
 * which throws on keys of another type instead of quietly reporting no match. The typed methods
 * get(CezanneId), containsId and removeId go straight to the HashMap code.
 */
package de.gardarix.cezanne.util;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.HashMap;

@CodeGroup("cezanne-core")
@PrivateAPI
public class SafeCezanneIdHashMap<V> extends HashMap<CezanneId, V> {
	private static final long serialVersionUID = 1L;

	private static final String[] strings = { decode(""), decode("") };

	/**
	 * Reverses the XOR masking applied to the string constants of this class.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 64;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	@Deprecated
	public V get(Object key) {
		// Since toId returns a CezanneId, this call binds to the get(CezanneId) overload, not back
		// to this method, so it does not recurse.
		return get(toId(key));
	}

	@PrivateAPI
	public V get(CezanneId key) {
		return super.get(key);
	}

	@Override
	@Deprecated
	public boolean containsKey(Object key) {
		return containsId(toId(key));
	}

	public boolean containsId(CezanneId key) {
		return super.containsKey(key);
	}

	@Override
	@Deprecated
	public V remove(Object key) {
		return removeId(toId(key));
	}

	public V removeId(CezanneId key) {
		return super.remove(key);
	}

	/**
	 * A null key is passed through, so lookups of null behave as in a plain HashMap.
	 */
	protected CezanneId toId(Object key) {
		if (key == null) {
			return null;
		}
		if (!(key instanceof CezanneId)) {
			throw new UnsupportedOperationException(strings[0] + key + strings[1]);
		}
		return (CezanneId) key;
	}
}
