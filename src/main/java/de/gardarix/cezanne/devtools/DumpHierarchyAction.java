/*
 * Writes the component tree of each displayable window to standard output. actionPerformed hands
 * each window from Window.getWindows to dump, which writes one line per component and then
 * recurses into the children of containers with two more spaces of indent per level.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * Prints the component tree of every window, with class, name, bounds and UI delegate.
 */
@CodeGroup("cezanne-devtools")
public class DumpHierarchyAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	@Override
	public void actionPerformed(ActionEvent event) {
		StringBuilder result = new StringBuilder();
		for (Window window : Window.getWindows()) {
			// Windows that are not displayable, such as disposed ones, are left out together with
			// their trees.
			if (window.isDisplayable()) {
				dump(result, window, "");
			}
		}
		System.out.print(result);
	}

	/**
	 * Writes one line such as "javax.swing.JButton \"ok\" 10,20 80x24 ui=..." with bounds relative
	 * to the parent; a component two levels below a window gets four spaces of indent.
	 */
	protected void dump(StringBuilder result, Component c, String indent) {
		result.append(indent).append(c.getClass().getName());
		if (c.getName() != null) {
			result.append(" \"").append(c.getName()).append('"');
		}
		result.append(' ').append(c.getX()).append(',').append(c.getY()).append(' ').append(c.getWidth()).append('x')
				.append(c.getHeight());
		// Only a JComponent has a UI delegate, so plain AWT components get no ui part.
		if (c instanceof JComponent && ((JComponent) c).getUI() != null) {
			result.append(" ui=").append(((JComponent) c).getUI().getClass().getName());
		}
		result.append('\n');
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				dump(result, child, indent + "  ");
			}
		}
	}
}
