/*
 * Reuses the button UI for toggle buttons and changes only the prefix under which their properties
 * are looked up.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesToggleButton;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * CezanneToggleButtonUI
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneToggleButtonUI extends CezanneButtonUI implements CezannePropertiesToggleButton {

	@ReflectionTarget
	public static ComponentUI createUI(JComponent b) {
		return new CezanneToggleButtonUI();
	}

	@Override
	protected String getPropertyPrefix() {
		return PREFIX;
	}

	private static final String PREFIX;
	static {
	    // The prefix is built once, when the class loads, by XORing each char with a key that
	    // repeats every five positions, then interned.
	    char[] a = "".toCharArray();
	    for (int i = 0, l = a.length; i < l; i++) {
	        a[i] ^= (char)((i % 5 == 0) ? 10 : (i % 5 == 1) ? 89 : (i % 5 == 2) ? 92 : (i % 5 == 3) ? 62 : 95);
        }
	    PREFIX = new String(a).intern();
	}

}
