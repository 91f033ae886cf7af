package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An {@link Enumeration} that concatenates multiple enumerations.
 *
 * @param <T> The element type.
 */
@CodeGroup("cezanne-util")
public class ConcatenatedEnumeration<T> implements Enumeration<T> {

    /**
     * The enumerations.
     */
    protected Enumeration<T>[] enumerations;

    /**
     * The index of the enumeration to return the next element from.
     */
    protected int index;

    /**
     * Constructs a new {@link ConcatenatedEnumeration}.
     *
     * @param enumerations The enumerations.
     */
    public ConcatenatedEnumeration(Enumeration<T>[] enumerations) {
        this.enumerations = enumerations;
    }

    /**
     * Advances to the next non-null enumeration that has more elements.
     *
     * @return Whether such an enumeration was found, or {@code false} if
     * no more enumerations exist.
     */
    protected boolean advanceToNext() {
        while (index < enumerations.length) {
            if (enumerations[index] != null && enumerations[index].hasMoreElements()) {
                return true;
            } else {
                index++;
            }
        }
        return false;
    }

    @Override
    public boolean hasMoreElements() {
        return advanceToNext();
    }

    @Override
    public T nextElement() {
        if (!advanceToNext()) {
            throw new NoSuchElementException();
        }
        return enumerations[index].nextElement();
    }
}
