package de.gardarix.cezanne.jide.ui;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

/**
 * Repaints a panel when one of its children gains or loses the focus, so that the panel's style
 * can show that it holds the focus.
 */
@CodeGroup("cezanne-jide-common")
public class CezanneFocusListener implements FocusListener, ContainerListener {

	protected final JComponent panel;

	public CezanneFocusListener(JComponent panel) {
		this.panel = panel;
	}

	/** Has the children of the panel, present and added later, tell it of focus changes. */
	public static void install(JComponent panel) {
		CezanneFocusListener listener = new CezanneFocusListener(panel);
		panel.addContainerListener(listener);
		for (Component child : panel.getComponents()) {
			child.addFocusListener(listener);
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
		panel.repaint();
	}

	@Override
	public void focusLost(FocusEvent e) {
		panel.repaint();
	}

	@Override
	public void componentAdded(ContainerEvent e) {
		e.getChild().addFocusListener(this);
	}

	@Override
	public void componentRemoved(ContainerEvent e) {
		e.getChild().removeFocusListener(this);
	}
}
