/*
 * Keeps one action's enabled state in step with another: it listens for property changes on a
 * source action, and when the change carries the watched property name it copies the source's
 * isEnabled value onto the stored action.
 */
package de.gardarix.cezanne.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

class ActionEnabledListener implements PropertyChangeListener {
	
	private static final String strings;
	
	final Action action;
	final FileChooserToolBar owner;
	
	ActionEnabledListener(FileChooserToolBar owner, Action action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// The event source is cast to Action, so this listener may only be registered on Action
		// instances.
		Action a = (Action)e.getSource();
		String prop = e.getPropertyName();
		if(strings.equals(prop)) {
			action.setEnabled(a.isEnabled());
		}
	}
	
	static {
		String[] decoded = new String[1];
		decoded[0] = "";
		char[] chars = decoded[0].toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= ((int[])(new int[] {117,120,29,13,85}))[i % 5];
		}
		decoded[0] = new String(chars).intern();
		strings = decoded[0];
	}
	
}
