package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Thrown where an object cannot be copied or bound; names the object's class.
 */
@CodeGroup("cezanne-util")
public class BindingException extends RuntimeException {

    private static final long serialVersionUID = 1L;


    public BindingException(Object source, Throwable cause) {
        super(source == null ? null : source.getClass().getName(), cause);
    }

}
