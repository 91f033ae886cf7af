/*
 * Defaults class that SwingXUIDefaults.createDefaults picks when CezanneService reports
 * alternative defaults; it adds nothing to SwingXDefaults.
 */
package de.gardarix.cezanne.swingx;

import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-swingx")
public class SwingXAltDefaults extends SwingXDefaults
{
}
