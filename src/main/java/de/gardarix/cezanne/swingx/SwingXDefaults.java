/*
 * FlagHolder subclass that SwingXUIDefaults.createDefaults returns when alternative defaults are
 * off; it only adds two static int fields.
 */
package de.gardarix.cezanne.swingx;

import de.gardarix.cezanne.uidefaults.FlagHolder;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-swingx")
public class SwingXDefaults extends FlagHolder
{
	public static int counter;

	public static int flags;
}
