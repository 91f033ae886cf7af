/*
 * Shows a text description of one component selected in the Swing Explorer, in a read-only text
 * area. The tab registers itself on the launcher's model when it is built. On every property
 * change it rereads the selected components and describes the one at its selection index, or
 * clears the text when the selection is null or too short. The description gives the component
 * class and its UI delegate class, and for a CezanneUI with a context also its region, style name
 * and state.
 */
package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.plaf.ComponentUI;

/**
 * Swing Explorer tab that shows the Cezanne side of the component selected first in the explorer:
 * its delegate and, for a Cezanne delegate, its region, style and state. It follows the selection.
 */
@CodeGroup("cezanne-explorer")
public class PrimaryExplorerTab extends JScrollPane implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	protected final SwingExplorerLauncher explorer;

	/** Which of the selected components this tab shows. */
	protected final int selectionIndex;

	protected final JTextArea text = new JTextArea();

	public PrimaryExplorerTab(SwingExplorerLauncher explorer) {
		this(explorer, 0);
	}

	protected PrimaryExplorerTab(SwingExplorerLauncher explorer, int selectionIndex) {
		this.explorer = explorer;
		this.selectionIndex = selectionIndex;
		text.setEditable(false);
		setViewportView(text);
		explorer.getLauncher().model.addPropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Component[] selected = explorer.getLauncher().model.getSelectedComponents();
		// The event itself is ignored, so any property change of the model refreshes the text.
		text.setText(selected != null && selectionIndex < selected.length ? describe(selected[selectionIndex]) : "");
	}

	protected String describe(Component component) {
		StringBuilder description = new StringBuilder(component.getClass().getName());
		// Components that are not JComponents have no delegate here, so their line reads
		// "Delegate: null".
		ComponentUI ui = component instanceof JComponent ? ((JComponent) component).getUI() : null;
		description.append("\nDelegate: ").append(ui == null ? null : ui.getClass().getName());
		if (ui instanceof CezanneUI) {
			CezanneContext<?> context = ((CezanneUI<?>) ui).getContext();
			if (context != null) {
				description.append("\nRegion: ").append(context.getRegion());
				description.append("\nStyle: ").append(context.getStyle() == null ? null : context.getStyle().getName());
				description.append("\nState: ").append(context.getState());
			}
		}
		return description.toString();
	}
}
