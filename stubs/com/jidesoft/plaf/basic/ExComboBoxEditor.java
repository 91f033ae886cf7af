// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

import com.jidesoft.combobox.ExComboBox;

/** Stand-in: the editor of an ExComboBox, handing each call to the editor it wraps. */
public class ExComboBoxEditor implements ComboBoxEditor {
	private final ComboBoxEditor editor;

	public ExComboBoxEditor(ComboBoxEditor editor, ExComboBox comboBox) {
		this.editor = editor;
	}

	@Override
	public Component getEditorComponent() {
		return editor.getEditorComponent();
	}

	@Override
	public void setItem(Object item) {
		editor.setItem(item);
	}

	@Override
	public Object getItem() {
		return editor.getItem();
	}

	@Override
	public void selectAll() {
		editor.selectAll();
	}

	@Override
	public void addActionListener(ActionListener l) {
		editor.addActionListener(l);
	}

	@Override
	public void removeActionListener(ActionListener l) {
		editor.removeActionListener(l);
	}
}
