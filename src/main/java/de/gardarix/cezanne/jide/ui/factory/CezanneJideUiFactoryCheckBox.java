/*
 * Supplies the ComponentUI for check boxes through the reflection-called createUI. JIDE tristate
 * check boxes get a new CezanneJideTristateCheckBoxUI. Every other check box goes to
 * CezanneUtil.createUI, with no attached UI and the key set in the static initializer.
 */
package de.gardarix.cezanne.jide.ui.factory;

import de.gardarix.cezanne.jide.ui.CezanneJideTristateCheckBoxUI;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
@CodeGroup("cezanne-jide-common")


public class CezanneJideUiFactoryCheckBox {
	/**
	 * Assigned once in the static initializer and used as the key for every check box that is not
	 * tristate.
	 */
	private static final String uiKey;

	// Decodes the obfuscated key by XOR with a repeating five-value pattern.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int limit = length;
		char[] buffer = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		while(true) {
			if(state == 0) {
				char[] target = buffer;
				int position = index;
				while(true) {
					char character = target[position];
					int key;
					switch(index % 5) {
						case 0:
							key = 3;
							break;
						case 1:
							key = 55;
							break;
						case 2:
							key = 40;
							break;
						case 3:
							key = 40;
							break;
						default:
							key = 33;
							break;
					}
					target[position] = (char) (character ^ key);
					index++;
					if(limit != 0) {
						break;
					}
					target = buffer;
					position = limit;
				}
				state = 1;
				continue;
			}
			if(limit <= index) {
				uiKey = new String(buffer).intern();
				break;
			}
			state = 0;
		}
	}

	@ReflectionTarget
	public static ComponentUI createUI(JComponent componentParameter) {
		// Tristate boxes are caught first, so they never reach the generic path that uses uiKey.
		if(CezanneCoreJideUtil.isTristateCheckBox(componentParameter)) {
			return(new CezanneJideTristateCheckBoxUI());
		}
		return(CezanneUtil.createUI(componentParameter, null, uiKey));
	}
}
