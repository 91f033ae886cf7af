/*
 * Binds a value holder to the value of a JFormattedTextField. The adapter listens to every
 * property change of the field and re-reads getValue for each one not raised during its own
 * setValue. setValue pushes the value into the field before storing it in the holder.
 */
package de.gardarix.cezanne.devtools.binding.adapt;

import de.gardarix.cezanne.devtools.binding.Binding;
import de.gardarix.cezanne.devtools.binding.ValueHolder;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFormattedTextField;

/**
 * Adapt a {@link JFormattedTextField} to use it in component binding.
 */
@CodeGroup("cezanne-devtools")
public class FormattedTextFieldAdapter<T> extends ValueHolder<T> implements Binding, PropertyChangeListener {

	protected JFormattedTextField formattedTextField;
	protected boolean updating;

	@PrivateAPI
	public FormattedTextFieldAdapter(JFormattedTextField formattedTextField) {
		this.formattedTextField = formattedTextField;
		this.formattedTextField.addPropertyChangeListener(this);
		updateFromField();
	}

	@Override
	public void release() {
		if (formattedTextField != null) formattedTextField.removePropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Any property of the field, not only value, triggers a re-read, so changes to other
		// properties copy the current value again.
		if (!updating && event.getSource() == formattedTextField) updateFromField();
	}

	protected void updateFromField() {
		// The cast is unchecked: the field's value is not tested against T here, so a mismatch
		// shows up only where the value is later used as T.
		super.setValue((T) formattedTextField.getValue());
	}

	@Override
	public void setValue(T value) {
		try {
			updating = true;
			formattedTextField.setValue(value);
		}
		finally {
			updating = false;
		}
		super.setValue(value);
	}

}
