// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Stand-in: a combo box made of an editor panel and a popup button beside it. */
public abstract class AbstractComboBox extends JComponent {
	private static final long serialVersionUID = 1L;

	private final EditorComponent editor = new EditorComponent();
	private final AbstractButton popupButton = new JButton();

	protected AbstractComboBox() {
		setLayout(new BorderLayout());
		add(editor, BorderLayout.CENTER);
		add(popupButton, BorderLayout.EAST);
	}

	public AbstractButton getPopupButton() {
		return popupButton;
	}

	public ComboBoxEditor getEditor() {
		return editor;
	}

	/** Stand-in: the panel that shows the selected value when the combo box is not editable. */
	public static class DefaultRendererComponent extends JPanel {
		private static final long serialVersionUID = 1L;
	}

	/** Stand-in: the editor panel, holding the edited item. */
	public static class EditorComponent extends JPanel implements ComboBoxEditor {
		private static final long serialVersionUID = 1L;

		private Object item;

		@Override
		public Component getEditorComponent() {
			return this;
		}

		@Override
		public void setItem(Object item) {
			this.item = item;
		}

		@Override
		public Object getItem() {
			return item;
		}

		@Override
		public void selectAll() {
		}

		@Override
		public void addActionListener(ActionListener l) {
			listenerList.add(ActionListener.class, l);
		}

		@Override
		public void removeActionListener(ActionListener l) {
			listenerList.remove(ActionListener.class, l);
		}
	}
}
