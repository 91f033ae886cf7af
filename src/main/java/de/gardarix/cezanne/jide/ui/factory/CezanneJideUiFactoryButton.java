/*
 * Supplies the ComponentUI for button components through the reflection-called createUI. JIDE
 * arrow buttons get a new CezanneJideArrowButtonUI. Every other button is built by
 * CezanneUtil.createUI, with no attached UI and the key set in the static initializer.
 */
package de.gardarix.cezanne.jide.ui.factory;

import de.gardarix.cezanne.jide.ui.CezanneJideArrowButtonUI;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
@CodeGroup("cezanne-jide-common")


public class CezanneJideUiFactoryButton {
	/**
	 * Assigned once in the static initializer and passed as the key for every non-arrow button.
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
							key = 87;
							break;
						case 1:
							key = 45;
							break;
						case 2:
							key = 57;
							break;
						case 3:
							key = 25;
							break;
						default:
							key = 82;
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
		// The arrow-button test runs first, so arrow buttons never reach the generic path or use
		// uiKey.
		if(CezanneCoreJideUtil.isArrowButton(componentParameter)) {
			return(new CezanneJideArrowButtonUI());
		}
		return(CezanneUtil.createUI(componentParameter, null, uiKey));
	}
}
