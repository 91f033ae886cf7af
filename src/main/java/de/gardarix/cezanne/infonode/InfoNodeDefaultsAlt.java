/*
 * Empty InfoNodeDefaults subtype that InfoNodeRegionDefaults creates when alternative defaults are
 * on.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-infonode")
public class InfoNodeDefaultsAlt extends InfoNodeDefaults {
}
