package de.gardarix.cezanne.devtools.binding;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * This interface is used as common interface of all bindings.
 */
@PrivateAPI
@CodeGroup ( "cezanne-devtools" )
public interface Binding {
    /** Releases the data source of the binding. */
    @PrivateAPI
    public void release();
}
