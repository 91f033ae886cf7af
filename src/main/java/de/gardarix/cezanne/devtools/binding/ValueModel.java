/*
 * Contract for a readable, writable value that reports its changes to registered listeners. The
 * binding classes use it both as source and as target, and each method is marked as a reflection
 * target.
 */
package de.gardarix.cezanne.devtools.binding;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.beans.PropertyChangeListener;

@PrivateAPI
@CodeGroup ( "cezanne-devtools" )
public interface ValueModel<T> {
    @ReflectionTarget
    public T getValue();
    @ReflectionTarget
    public void setValue(T value);
    @ReflectionTarget
    public void addPropertyChangeListener(PropertyChangeListener listener);
    @ReflectionTarget
    public void removePropertyChangeListener(PropertyChangeListener listener);
}
