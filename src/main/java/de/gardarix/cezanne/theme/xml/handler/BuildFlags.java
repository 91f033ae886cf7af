package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.util.integrated.CodeGroup;

/**
 * The build setting some element handlers consult: a non-zero {@link #value} makes them take their
 * alternative code paths. It is zero, so they take the normal ones.
 */
@CodeGroup("cezanne-core")
class BuildFlags {

	static final BuildFlags config = new BuildFlags();

	int value;
}
