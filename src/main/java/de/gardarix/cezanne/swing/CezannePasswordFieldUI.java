/*
 * Extends CezanneTextFieldUI for password fields. Every element is drawn by a PasswordView, which
 * shows echo characters instead of the text. After the inherited keyboard actions are installed,
 * one action-map entry is pointed at another entry's action.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesPasswordField;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.Element;
import javax.swing.text.PasswordView;
import javax.swing.text.View;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezannePasswordFieldUI extends CezanneTextFieldUI
		implements CezannePropertiesPasswordField {

	/** factory method for factory UI */
	@SuppressWarnings("unused")
	@ReflectionTarget
	public static ComponentUI createUI (JComponent jc) {
		return new CezannePasswordFieldUI();
	}

	// Encoded strings, decoded once at class initialization.
	private static final String[] lookupStrings = new String[]{
		decode(""),
		decode("")
	};

	/**
	 * XORs each character with a key chosen by its index modulo 5 and interns the result.
	 */
	private static String decode (String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 107;
				break;
			default:
				key = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public View create (Element elem) {
		return new PasswordView(elem);
	}

	@Override
	protected void installKeyboardActions () {
		// Runs first so the action map is populated before any rebinding. Nothing changes if the
		// map, the first key or the second key's action is missing.
		super.installKeyboardActions();
		// Rebind an existing action key to the action of the second key, if that one exists.
		ActionMap actionMap = SwingUtilities.getUIActionMap(this.getComponent());
		if (actionMap != null) {
			if (actionMap.get(lookupStrings[0]) != null) {
				Action insertContentAction = actionMap.get(lookupStrings[1]);
				if (insertContentAction != null) {
					actionMap.put(lookupStrings[0], insertContentAction);
				}
			}
		}
	}
}
