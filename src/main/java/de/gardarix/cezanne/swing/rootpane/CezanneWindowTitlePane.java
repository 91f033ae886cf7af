/*
 * Window title component whose UI always comes from CezanneWindowTitlePaneUI.createUI, not from a
 * UIManager lookup. The constructor installs it at once, and getTitlePaneUI returns it cast to
 * that type. Its UI class ID is built once in the static initializer.
 */
package de.gardarix.cezanne.swing.rootpane;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import javax.swing.JComponent;

@CodeGroup("cezanne-core") @PrivateAPI
public class CezanneWindowTitlePane extends JComponent {

	private static final long serialVersionUID = 1L;
	
	private static final String uiClassId;
	
	static {
		// XOR-decodes the string constant
		char[] chars = "".toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 73;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 1;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		uiClassId = new String(chars).intern();
	}

	public CezanneWindowTitlePane() {
		// Installs the UI during construction, so getTitlePaneUI has a value as soon as the object
		// exists.
		updateUI();
	}
	
	@Override
	public String getUIClassID() {
		return uiClassId;
	}

	@Override
	public void updateUI() {
		setUI(CezanneWindowTitlePaneUI.createUI(this));
	}
	
	public CezanneWindowTitlePaneUI getTitlePaneUI() {
		// Throws ClassCastException if setUI was later given a UI of another type.
		return (CezanneWindowTitlePaneUI) ui;
	}

}
