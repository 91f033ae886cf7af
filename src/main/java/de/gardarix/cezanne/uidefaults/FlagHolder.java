package de.gardarix.cezanne.uidefaults;

import de.gardarix.util.integrated.CodeGroup;

/**
 * The defaults an extension installs for its regions; subclasses are the default sets (plain and
 * alternative). The static flag steers the UI defaults logger's flow (0: each level stops at its
 * own branch).
 */
@CodeGroup("cezanne-core")
public class FlagHolder {

	public static int flag;
}
