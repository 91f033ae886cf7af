/*
 * Empty FlagHolder subtype that InfoNodeRegionDefaults creates when alternative defaults are off.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.uidefaults.FlagHolder;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-infonode")
public class InfoNodeDefaults extends FlagHolder {
}
