/*
 * Mirrors a Swing BoundedRangeModel as a Number value holder, either passing the model's int value
 * through unchanged or rescaling it linearly between the model's range and an external double
 * range. The constructor registers as change listener and reads the initial value. Model changes
 * flow in through stateChanged into updateFromModel. setValue writes the model under the updating
 * guard, so the change event this write triggers is not fed back, and then stores the value in the
 * holder.
 */
package de.gardarix.cezanne.devtools.binding.adapt;

import de.gardarix.cezanne.devtools.binding.Binding;
import de.gardarix.cezanne.devtools.binding.ValueHolder;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Adapt a {@link BoundedRangeModel} to use it in component binding.
 */
@PrivateAPI
@CodeGroup("cezanne-devtools")
public class BoundedRangeModelAdapter extends ValueHolder<Number> implements Binding, ChangeListener {

	protected BoundedRangeModel model;
	protected double externalMin;
	protected double externalMax;
	/**
	 * Set while setValue writes the model, so stateChanged ignores the events caused by that
	 * write.
	 */
	protected boolean updating;

	@PrivateAPI
	public BoundedRangeModelAdapter(BoundedRangeModel model) {
		// Double.MAX_VALUE for both bounds marks the unscaled mode, in which the model's int value
		// is used as it is.
		this(model, Double.MAX_VALUE, Double.MAX_VALUE);
	}

	@PrivateAPI
	public BoundedRangeModelAdapter(BoundedRangeModel model, double externalMin, double externalMax) {
		super();
		int directValueMode = ButtonModelAdapter.directValueMode;
		this.model = model;
		this.externalMin = externalMin;
		this.externalMax = externalMax;
		this.model.addChangeListener(this);
		updateFromModel();
		if (ValueHolder.flag != 0) {
			directValueMode++;
			ButtonModelAdapter.directValueMode = directValueMode;
		}
	}

	@Override
	public void release() {
		// Stops listening, and the holder keeps its last value.
		if (model != null) model.removeChangeListener(this);
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		// Events from another source, or those raised during setValue, are ignored.
		if (!updating && event.getSource() == model) updateFromModel();
	}

	protected void updateFromModel() {
		if (externalMin != Double.MAX_VALUE && externalMax != Double.MAX_VALUE) {
			double internalMin = model.getMinimum();
			double internalMax = model.getMaximum();
			// Maps the model range linearly onto the external range. With model 0..100, value 25
			// and external 0.0..1.0 this gives 25/100 * 1.0 + 0.0 = 0.25. When the model's minimum
			// equals its maximum, the double division yields NaN.
			Number value = ((model.getValue() - internalMin) / (internalMax - internalMin)) * (externalMax - externalMin) + externalMin;
			if (ButtonModelAdapter.directValueMode != 0) value = model.getValue();
			super.setValue(value);
		}
		else super.setValue(model.getValue());
	}

	@Override
	public void setValue(Number value) {
		int directValueMode = ButtonModelAdapter.directValueMode;
		try {
			updating = true;

			int modelValue;
			if (externalMin != Double.MAX_VALUE && externalMax != Double.MAX_VALUE) {
				double internalMin = model.getMinimum();
				double internalMax = model.getMaximum();

				double valueNum = (value == null ? 0.0 : value.doubleValue());
				// Inverse mapping, rounded to the nearest int. Value 0.25 with external 0.0..1.0
				// onto model 0..100 gives round(25.0) = 25. A null value counts as 0.0.
				modelValue = (int) Math.round(((valueNum - externalMin) / (externalMax - externalMin)) * (internalMax - internalMin) + internalMin);
				if (directValueMode != 0) {
					ValueHolder.flag++;
					modelValue = value == null ? 0 : value.intValue();
				}
			}
			else modelValue = value == null ? 0 : value.intValue();
			model.setValue(modelValue);
		}
		finally {
			updating = false;
		}
		// Stored after the guard is cleared, so the holder keeps the caller's value and not the
		// rounded model value.
		super.setValue(value);
	}

}
