package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Wrapper that defers accessing a Class, referenced by name, until it is actually used. If the Class is never used,
 * accessing it does not result in failure of any sort, even if the Class by that name does not exist at all.
 */
@PrivateAPI
@CodeGroup("cezanne-util")
public class SafeType {

	private static final String[] strings = { decode(""), decode("") };

	protected String name;

	protected Class<?> type;

	protected boolean resolved;

	/**
	 * Reverses the XOR masking applied to the string constants of this class.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 47;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 24;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public SafeType(String name) {
		Util.checkNotNull(strings[1], (Object) name);
		this.name = name;
	}

	public SafeType(Class<?> type) {
		Util.checkNotNull(strings[0], type);
		this.type = type;
		this.resolved = true;
	}

	public boolean isInstance(Object object) {
		if (object == null) {
			return false;
		}
		Class<?> type = getType();
		if (type == null) {
			return false;
		}
		return type.isAssignableFrom(object.getClass());
	}

	public Class<?> getType() {
		if (!resolved) {
			try {
				type = CezanneClassLoader.get().loadClass(name);
			} catch (Throwable ex) {
				type = null;
			}
			resolved = true;
		}
		return type;
	}

	public String getName() {
		return name == null ? type.getName() : name;
	}

	public boolean isEnclosingInstance(Object instance) {
		if (instance == null) {
			return false;
		}
		Class<?> enclosingType = instance.getClass().getEnclosingClass();
		if (enclosingType == null) {
			return false;
		}
		Class<?> type = getType();
		if (type == null) {
			return false;
		}
		return type.isAssignableFrom(enclosingType);
	}

	@Override
	public int hashCode() {
		return HashCodeUtil.hash(HashCodeUtil.seed(SafeType.class), getName());
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (other == null) {
			return false;
		}
		if (!(other instanceof SafeType)) {
			return false;
		}
		SafeType that = (SafeType) other;
		if (!CezanneStrings.isEqual(this.getName(), that.getName())) {
			return false;
		}
		return true;
	}
}
