// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.plaf.basic;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.jidesoft.combobox.ExComboBox;

/** Stand-in: the renderer of an ExComboBox, handing each cell to the renderer it wraps. */
public class ExComboBoxRenderer implements ListCellRenderer<Object> {
	private final ListCellRenderer<Object> renderer;
	private final ExComboBox comboBox;

	@SuppressWarnings("unchecked")
	public ExComboBoxRenderer(@SuppressWarnings("rawtypes") ListCellRenderer renderer, ExComboBox comboBox) {
		this.renderer = renderer;
		this.comboBox = comboBox;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Component c = renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		c.setEnabled(comboBox.isEnabled());
		return c;
	}
}
