/*
 * A plain holder for one value that notifies listeners through PropertyChangeSupport under a
 * class-wide property name. That name is built once in the static initializer, and every instance
 * and subclass such as ConvertingValueModel fires under it.
 */
package de.gardarix.cezanne.devtools.binding;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

@PrivateAPI
@CodeGroup ( "cezanne-devtools" )
public class ValueHolder<T> implements ValueModel<T> {
    @PrivateAPI
    protected T                      value;
    @PrivateAPI
    protected PropertyChangeSupport pcs;

    @PrivateAPI
    public ValueHolder() {
        this(null);
    }

    @PrivateAPI
    public ValueHolder(final T value) {
        this.value = value;
        this.pcs = new PropertyChangeSupport(this);
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(final T value) {
        T oldValue = this.value;
        this.value = value;
        // PropertyChangeSupport skips the event when the old and new values are equal and both
        // non-null. Setting null to null still fires.
        pcs.firePropertyChange(propertyName, oldValue, value);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }
    public static int flag;
    private static final String propertyName;
    static {
        // decodes the obfuscated property name
        final char[] ca = "".toCharArray();
        for (int l = 0; l < ca.length; l += 1) {
            // Each character is XORed with one of five key values chosen by its index modulo 5.
            ca[l] = (char) (ca[l] ^ (0 == (l % 5) ? 70 : 1 == (l % 5) ? 27 : 2 == (l % 5) ? 49 : 3 == (l % 5) ? 100 : 46));
        }
        propertyName = new String(ca).intern();
    }

}
