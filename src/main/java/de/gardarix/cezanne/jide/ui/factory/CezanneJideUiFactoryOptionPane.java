/*
 * Supplies the ComponentUI for option panes through the reflection-called createUI. A JIDE option
 * pane gets an OptionPaneAttachedUI registered on it, and its Swing UI is then created with the
 * first key. Any other component goes through CezanneUtil.createUI with no attached UI and the
 * second key.
 */
package de.gardarix.cezanne.jide.ui.factory;

import com.jidesoft.dialog.JideOptionPane;

import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.jide.ui.CezanneJideTabbedPaneAUI;
import de.gardarix.cezanne.jide.ui.OptionPaneAttachedUI;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
@CodeGroup("cezanne-jide-common")


public class CezanneJideUiFactoryOptionPane {
	/**
	 * Filled by the static initializer with two entries. Index 0 is used for JIDE option panes and
	 * index 1 for all other components.
	 */
	private static final String[] uiKeys;

	// Decodes the two obfuscated keys by XOR with a repeating five-value pattern.
	static {
		String[] keys = new String[2];
		String[] targetKeys = keys;
		int slot = 0;
		String encoded = "";
		int step = -1;
		decoding: while(true) {
			int currentStep = step;
			char[] chars = encoded.toCharArray();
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
								key = 31;
								break;
							case 1:
								key = 40;
								break;
							case 2:
								key = 39;
								break;
							case 3:
								key = 4;
								break;
							default:
								key = 105;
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
					String decoded = new String(buffer).intern();
					switch(currentStep) {
						case 0:
							targetKeys[slot] = decoded;
							uiKeys = keys;
							break decoding;
						default:
							targetKeys[slot] = decoded;
							targetKeys = keys;
							slot = 1;
							encoded = "";
							step = 0;
							continue decoding;
					}
				}
				state = 0;
			}
		}
	}


	@ReflectionTarget
	public static ComponentUI createUI(JComponent componentParameter) {
		final boolean flagVariable = CezanneJideUiFactoryPanel.
		 NamedRegionAccessor.active;

		// The attached UI is registered before createSwingUI runs, so it is already on the
		// component when the Swing UI is built. The cast to JideOptionPane relies on this test
		// having passed.
		if(CezanneCoreJideUtil.isJideOptionPane(componentParameter)) {
			CezanneUtil.setAttachedUI(componentParameter,
			 (CezanneAttachedUI) new OptionPaneAttachedUI((JideOptionPane)
			 componentParameter));
			return(CezanneUtil.createSwingUI(componentParameter,
			 uiKeys[0]));
		}
		ComponentUI componentVariable = null;
		// The generic path passes null, so no attached UI is set up for non-JIDE option panes.
		componentVariable =
		 CezanneUtil.createUI(componentParameter, null, uiKeys[1]);
		if(CezanneJideTabbedPaneAUI.flowState != 0) {
			CezanneJideUiFactoryPanel.NamedRegionAccessor.active = !flagVariable;
		}
		return(componentVariable);
	}
}
