/*
 * Registers NativeLibraryLoader as a verified service by passing its class name, priority 2000 and
 * a service name built in the static block to VerifiedServiceProvider.
 */
package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

/**
 * The service provider for the {@link NativeLibraryLoader}.
 */
@CodeGroup("cezanne-core")
public class NativeLibraryLoaderServiceProvider extends VerifiedServiceProvider {

	private static final String serviceName;

	static {
		final char[] chars = "".toCharArray();
		int position = 0;
		while (position < chars.length) {
			final int key;
			// Each character is XORed with a key picked by its position modulo 5, and the result
			// is then interned.
			switch (position % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 123;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 60;
				break;
			}
			chars[position] = (char)(chars[position] ^ key);
			position++;
		}
		serviceName = new String(chars).intern();
	}

	public NativeLibraryLoaderServiceProvider() {
		super(NativeLibraryLoader.class.getName(), 2000, serviceName);
	}

}
