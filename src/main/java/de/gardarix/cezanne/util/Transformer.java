package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Combines an object with the one that follows it into the object that takes their place.
 */
@CodeGroup("cezanne-util")
public interface Transformer<T> {

    T transform(T next);

}
