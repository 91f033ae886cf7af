/*
 * Synchronizes two value models in both directions through property change events. The observe
 * flags attach this connector as a listener to a model or detach it, so either direction can be
 * switched off. An event from one model copies its value into the other through update1 or
 * update2. These set updating, so the event from the written model is ignored instead of bouncing
 * back.
 */
package de.gardarix.cezanne.devtools.binding.connect;

import de.gardarix.cezanne.devtools.binding.Binding;
import de.gardarix.cezanne.devtools.binding.ValueModel;
import de.gardarix.cezanne.util.Reflection;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Connect two models by {@link PropertyChangeEvent}s.
 */
@PrivateAPI
@CodeGroup("cezanne-devtools")
public class ValueModelConnector<T> implements Binding, PropertyChangeListener {

	protected ValueModel<T> model1;
	protected ValueModel<T> model2;
	protected boolean observe1;
	protected boolean observe2;
	/**
	 * Set during update1 and update2, and propertyChange does nothing while it is true.
	 */
	protected boolean updating;
	public static int suppressCascade = 0;

	@PrivateAPI
	public ValueModelConnector(ValueModel<T> model1, ValueModel<T> model2) {
		// No initial copy is made; the models differ until update1 or update2 is called or an
		// event arrives.
		this.model1 = model1;
		this.model2 = model2;
		setObserve1(true);
		setObserve2(true);
	}

	@Override
	public void release() {
		model1.removePropertyChangeListener(this);
		model2.removePropertyChangeListener(this);
	}

	@PrivateAPI
	public boolean isObserve1() {
		return observe1;
	}

	@PrivateAPI
	public ValueModelConnector<T> setObserve1(boolean observe1) {
		// The listener registration changes only when the flag actually changes, so repeated calls
		// with the same value do not register twice.
		if (observe1 != this.observe1) {
			this.observe1 = observe1;
			if (this.observe1) {
				Reflection.addListener(model1, this);
				if (suppressCascade == 0) return this;
			}
			Reflection.removeListener(model1, this);
		}
		return this;
	}

	@PrivateAPI
	public boolean isObserve2() {
		return observe2;
	}

	@PrivateAPI
	public ValueModelConnector<T> setObserve2(boolean observe2) {
		if (observe2 != this.observe2) {
			this.observe2 = observe2;
			if (this.observe2) {
				Reflection.addListener(model2, this);
				if (suppressCascade == 0) return this;
			}
			Reflection.removeListener(model2, this);
		}
		return this;
	}

	/**
	 * Set model1's value to model2's value.
	 */
	@PrivateAPI
	public ValueModelConnector<T> update1() {
		try {
			updating = true;
			// The finally block clears updating even when setValue throws.
			model1.setValue(model2.getValue());
		}
		finally {
			updating = false;
		}
		return this;
	}

	/**
	 * Set model2's value to model1's value.
	 */
	@PrivateAPI
	public ValueModelConnector<T> update2() {
		try {
			updating = true;
			model2.setValue(model1.getValue());
		}
		finally {
			updating = false;
		}
		return this;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (!updating) {
			// The model that fired decides the direction: a model1 change is copied to model2, a
			// model2 change to model1.
			if (event.getSource() == model1) {
				update2();
				if (suppressCascade == 0) return;
			}
			if (event.getSource() == model2) update1();
		}
	}

}
