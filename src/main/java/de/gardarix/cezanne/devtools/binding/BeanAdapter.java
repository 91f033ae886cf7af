/*
 * Wraps a value model whose value is a bean, listens to both the model and the current bean, and
 * re-fires changes to its own listeners. When the model's value is replaced, the adapter moves its
 * bean listener from the old bean to the new one and fires an unnamed change. When the bean itself
 * fires, the event is forwarded with its name and values. Property reads and writes go through a
 * BeanProperty lookup on whatever bean the model holds at that moment.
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
 * An adapter for the bean held by a value model of type &lt;T&gt; which gives
 * access to the bean's properties and forwards its property changes.
 * 
 * @param <T> the type
 */
@CodeGroup ( "cezanne-devtools" )
public class BeanAdapter<T> implements Binding, PropertyChangeListener {
    protected ValueModel<T>           model;
    protected PropertyChangeSupport changeSupport;

    public BeanAdapter() {
        // The cast selects the bean constructor over the ValueModel one, so a new ValueHolder
        // holding null backs the adapter.
        this((T) null);
    }

    public BeanAdapter(final T bean) {
        this(new ValueHolder<T>(bean));
    }

    public BeanAdapter(final ValueModel<T> model) {
        this.model = model;
        this.model.addPropertyChangeListener(this);
        this.changeSupport = new PropertyChangeSupport(this);

        // changeSupport must exist before this call because the handler fires through it. The
        // synthetic event has a null old value, so nothing is detached and only the initial bean,
        // if any, gets the listener.
        propertyChange(new PropertyChangeEvent(this.model, null, null, null));
    }

    public ValueModel<T> getModel() {
        return model;
    }

    @Override
    public void release() {
        final Object bean = getBean();
        if (null != bean) {
            Reflection.removeListener(bean, this);
        }
    }

    @PrivateAPI
    public T getBean() {
        return model.getValue();
    }

    @PrivateAPI
    public void setBean(final T value) {
        model.setValue(value);
    }

    @PrivateAPI
    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    @PrivateAPI
    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    @PrivateAPI
    public Object getPropertyValue(final String propertyName) {
        final T bean = getBean();
        if (null == bean) {
            return null;
        }
        // A BeanProperty is looked up again on every call, so it always matches the bean currently
        // held; a null bean yields null instead of a lookup.
        return findAccessor(bean, propertyName).getValue(bean);
    }

    @PrivateAPI
    public void setPropertyValue(final String propertyName, final Object value) {
        final T bean = getBean();
        if (null == bean) {
            // With no bean the write is dropped without notice.
            return;
        }
        findAccessor(bean, propertyName).setValue(bean, value);
    }

    protected BeanProperty<T, Object> findAccessor(final T bean, final String propertyName) {
        return BeanProperty.forObject(bean, propertyName);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        final Object source = evt.getSource();

        if (source == model) {
            final Object oldBean = evt.getOldValue();
            if (null != oldBean) {
                Reflection.removeListener(oldBean, this);
            }
            final Object newBean = getBean();
            if (null != newBean) {
                Reflection.addListener(newBean, this);
            }
            // Null old and new values make PropertyChangeSupport fire unconditionally, and the
            // null name tells listeners that any property of the new bean may differ.
            changeSupport.firePropertyChange(null, null, null);
            // bean events are only checked further while the flag is set
            if (Bindings.flag == 0) {
                return;
            }
        }

        if (source == getBean()) {
            changeSupport.firePropertyChange(evt.getPropertyName(),
                    evt.getOldValue(), evt.getNewValue());
        }
    }
}
