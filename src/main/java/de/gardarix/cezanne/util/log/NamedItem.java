package de.gardarix.cezanne.util.log;

import de.gardarix.util.integrated.CodeGroup;

/**
 * An item that has a name.
 */
@CodeGroup("cezanne-util")
public interface NamedItem {

    String getName();

}
