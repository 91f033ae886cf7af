/*
 * Cloneable declares no clone method, so this one makes clone callable through the interface type.
 */
package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-util")
public interface Duplicable extends Cloneable
{
  Object clone();
}
