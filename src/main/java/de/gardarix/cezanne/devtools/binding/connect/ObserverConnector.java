/*
 * Forwards property change events for one named bean property to a given listener. The connector
 * registers itself on the bean through Reflection and filters incoming events by property name.
 * update sends the listener a synthetic event with the property's current value, read through a
 * lazily created BeanPropertyModel.
 */
package de.gardarix.cezanne.devtools.binding.connect;

import de.gardarix.cezanne.devtools.binding.BeanPropertyModel;
import de.gardarix.cezanne.devtools.binding.Binding;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.Reflection;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Connector to observe a bean property (with bean as event source).
 */
@PrivateAPI
@CodeGroup("cezanne-devtools")
public class ObserverConnector<BEAN, PROPERTY> implements Binding, PropertyChangeListener {

	protected BEAN bean;
	protected String propertyName;
	protected PropertyChangeListener listener;
	protected BeanPropertyModel<BEAN, PROPERTY> model;

	@PrivateAPI
	public ObserverConnector(BEAN bean, String propertyName, PropertyChangeListener listener) {
		this.bean = bean;
		this.propertyName = propertyName;
		this.listener = listener;
		Reflection.addListener(this.bean, this);
	}

	@Override
	public void release() {
		if (bean != null) Reflection.removeListener(bean, this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Events for other property names are dropped and never reach the listener.
		if (CezanneStrings.isEqual(propertyName, event.getPropertyName())) listener.propertyChange(event);
	}

	/**
	 * Update the listener with a change event.
	 */
	@PrivateAPI
	public void update() {
		// The old value is null and the source is the bean, so the listener receives the current
		// value as if it had just changed.
		listener.propertyChange(new PropertyChangeEvent(bean, propertyName, null, getModel().getValue()));
	}

	protected BeanPropertyModel<BEAN, PROPERTY> getModel() {
		// Created on the first update call and reused afterwards.
		if (model == null) model = new BeanPropertyModel<BEAN, PROPERTY>(bean, propertyName);
		return model;
	}

}
