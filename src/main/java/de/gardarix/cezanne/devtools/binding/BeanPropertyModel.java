/*
 * Exposes one named property of a bean as a ValueModel. The constructor registers this model as a
 * listener on the bean through Reflection, and release unregisters it, so owners must call release
 * when done. Reads and writes go through the BeanAdapter when the bean is one, and otherwise
 * through BeanProperty. Matching change events are fired again to the model's own listeners.
 */
package de.gardarix.cezanne.devtools.binding;

import de.gardarix.cezanne.util.BeanProperty;
import de.gardarix.cezanne.util.Reflection;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A {@link ValueModel} of one property of a bean. A {@link BeanAdapter} as bean stands for the bean
 * it holds. Change events of the bean for that property (or for all) are passed on.
 */
@PrivateAPI
@CodeGroup("cezanne-devtools")
public class BeanPropertyModel<BEAN, PROPERTY> implements ValueModel<PROPERTY>, Binding, PropertyChangeListener {

	protected BEAN bean;

	protected String propertyName;

	protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	@PrivateAPI
	public BeanPropertyModel(BEAN bean, String propertyName) {
		this.bean = bean;
		this.propertyName = propertyName;
		// Registered during construction, so the bean keeps a reference to this model until
		// release is called.
		Reflection.addListener(bean, this);
	}

	@Override
	public void release() {
		Reflection.removeListener(bean, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public PROPERTY getValue() {
		if (bean instanceof BeanAdapter) {
			return (PROPERTY) ((BeanAdapter<?>) bean).getPropertyValue(propertyName);
		}
		// The BeanProperty is looked up anew from the bean and the property name on each call.
		return BeanProperty.<BEAN, PROPERTY> forObject(bean, propertyName).getValue(bean);
	}

	@Override
	public void setValue(PROPERTY value) {
		if (bean instanceof BeanAdapter) {
			((BeanAdapter<?>) bean).setPropertyValue(propertyName, value);
		} else {
			BeanProperty.<BEAN, PROPERTY> forObject(bean, propertyName).setValue(bean, value);
		}
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// A null property name on the event counts as a change of every property, so it is passed
		// on as well.
		if (evt.getPropertyName() == null || evt.getPropertyName().equals(propertyName)) {
			// With null as the old value, PropertyChangeSupport always fires; listeners get the
			// value read freshly from the bean, not the value carried by the event.
			changeSupport.firePropertyChange(propertyName, null, getValue());
		}
	}
}
