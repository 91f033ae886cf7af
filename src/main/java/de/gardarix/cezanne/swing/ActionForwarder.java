/*
 * Wraps an action so that activating it passes the event straight to the wrapped action, while the
 * wrapper keeps its own name, icon and enabled state.
 */
package de.gardarix.cezanne.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class ActionForwarder extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	
	final Action actualAction;
	final FileChooserToolBar owner;
	
	ActionForwarder(FileChooserToolBar owner, Action actualAction) {
		this.owner = owner;
		this.actualAction = actualAction;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		actualAction.actionPerformed(e);
	}

}
