package de.gardarix.cezanne.swing.rootpane;

import de.gardarix.cezanne.util.CezanneStrings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class CezanneWindowTitlePaneUI$2 implements PropertyChangeListener {
	
	final CezanneWindowTitlePaneUI owner;
	
	CezanneWindowTitlePaneUI$2(CezanneWindowTitlePaneUI owner) {
		this.owner = owner;
	}

	private static final String propertyName;
	
	static {
		// XOR-decodes the string constant
		char[] chars = "".toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 107;
				break;
			default:
				key = 37;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		propertyName = new String(chars).intern();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (CezanneStrings.isEqual(evt.getPropertyName(), propertyName)) {
			if (evt.getNewValue() == null) {
				owner.lastClearedTime = System.currentTimeMillis();
			}
		}
	}

}
