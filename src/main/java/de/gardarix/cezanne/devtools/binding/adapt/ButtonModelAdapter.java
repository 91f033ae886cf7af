package de.gardarix.cezanne.devtools.binding.adapt;

import de.gardarix.cezanne.devtools.binding.Binding;
import de.gardarix.cezanne.devtools.binding.ValueHolder;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonModel;

/**
 * Adapt a {@link ButtonModel} to use it in component binding.
 */
@PrivateAPI
@CodeGroup("cezanne-devtools")
public class ButtonModelAdapter extends ValueHolder<Boolean> implements Binding, ItemListener {

	protected ButtonModel model;
	protected boolean updating;
	protected boolean updateFalseFromModel;
	public static int directValueMode;

	@PrivateAPI
	public ButtonModelAdapter(ButtonModel model) {
		super();
		this.model = model;
		// By default a deselection is passed on as false.
		updateFalseFromModel = true;
		this.model.addItemListener(this);
		updateFromModel();
	}

	@Override
	public void release() {
		if (model != null) model.removeItemListener(this);
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		if (!updating && event.getSource() == model) updateFromModel();
	}

	protected void updateFromModel() {
		boolean value = model.isSelected();
		// When deselection is not passed on, the model is selected again and the held value stays
		// unchanged. The updating flag keeps the item event from setSelected from re-entering
		// here.
		if (!updateFalseFromModel && !value) {
			try {
				updating = true;
				model.setSelected(true);
			}
			finally {
				updating = false;
			}
		}
		else super.setValue(value);
	}

	@Override
	public void setValue(Boolean value) {
		try {
			// Suppresses the item event fired by our own setSelected, so the value is not read
			// back mid-update.
			updating = true;
			model.setSelected(Boolean.TRUE.equals(value));
		}
		finally {
			updating = false;
		}
		super.setValue(value);
	}

	/**
	 * Set whether a deselected model updates the value to <code>false</code>.
	 * If not, the model is selected again instead.
	 *
	 * @param updateFalseFromModel Whether a deselection is passed on to the value.
	 * @return This adapter.
	 */
	@PrivateAPI
	public ButtonModelAdapter setUpdateFalseFromModel(boolean updateFalseFromModel) {
		this.updateFalseFromModel = updateFalseFromModel;
		return this;
	}

}
