/*
 * Declares one accessor through which an implementer reports an integer style.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-jide-common")
public interface StyleSource {
    public int getStyle();
}
