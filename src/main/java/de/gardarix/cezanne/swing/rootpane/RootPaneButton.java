/*
 * A JButton that never takes focus and that copies only three things from its Action: the enabled
 * state, the action command and the tooltip. The command and tooltip are read under keys from a
 * string table that decode builds once at class load.
 */
package de.gardarix.cezanne.swing.rootpane;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.Action;
import javax.swing.JButton;

@CodeGroup("cezanne-core")
public class RootPaneButton extends JButton {

	private static final long serialVersionUID = 1L;

	// encoded string table, decoded once at class load
	private static final String[] TEXTS = decode("", "");

	//**********************************************************************************************
	// CONSTRUCTORS
	//**********************************************************************************************

	public RootPaneButton() {
		super();
		// Clicking the button leaves keyboard focus where it was.
		setFocusable(false);
	}

	/**
	 * Each char is XORed with key[i % 5], so the key repeats every five characters, and each
	 * result is interned.
	 */
	private static String[] decode(String... encoded) {
		int[] key = { 3, 100, 38, 35, 81 };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % key.length]);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	//**********************************************************************************************
	// API
	//**********************************************************************************************

	@Override
	protected void configurePropertiesFromAction(Action action) {
		// Because super is not called, the action's text, icon and other properties are never
		// applied. A null action leaves the button disabled, with no command and no tooltip.
		if (action == null) {
			setEnabled(false);
			setActionCommand(null);
			setToolTipText(null);
			return;
		}

		setEnabled(action.isEnabled());
		setActionCommand((String) action.getValue(TEXTS[0]));
		setToolTipText((String) action.getValue(TEXTS[1]));
	}
}
