package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

/**
 * A mutable integer counter.
 */
@CodeGroup("cezanne-core")
public class Counter {

    /**
     * The value.
     */
    protected int value;

    /**
     * Constructs a new {@link Counter}.
     *
     * @param value The initial value.
     */
    public Counter(int value) {
        this.value = value;
    }

    /**
     * Retrieves the current value.
     *
     * @return The current value.
     */
    public int getValue() {
        return value;
    }

    /**
     * Adds a value to the counter.
     *
     * @param addend The value to add.
     */
    public void add(int addend) {
        value += addend;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        Counter that = (Counter) o;
        if (value != that.value) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = HashCodeUtil.seed(getClass());
        hash = HashCodeUtil.hash(hash, value);
        return hash;
    }
}
