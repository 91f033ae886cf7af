/*
 * Renders a file chooser's list cells with the default renderer, then swaps in the chooser's own
 * name and icon for each File value.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Shows a file of a file chooser's list by the name and icon its file chooser gives.
 */
@CodeGroup("cezanne-core")
public class FileChooserListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Sets colours, border and a toString text first; outside a chooser or for non-File values
		// that rendering stays.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		JFileChooser chooser = (JFileChooser) SwingUtilities.getAncestorOfClass(JFileChooser.class, list);
		if (chooser != null && value instanceof File) {
			File file = (File) value;
			setText(chooser.getName(file));
			setIcon(chooser.getIcon(file));
		}
		return this;
	}
}
