package de.gardarix.cezanne.jvm;

import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.HashCodeUtil;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.UIClientPropertyKey;

/**
 *
 * A <code>UIClientPropertyKey</code> backed by a plain string.
 *
 */
@CodeGroup("cezanne-jvm")
public class StringPropertyKey extends Object implements UIClientPropertyKey {

    protected String key;

    /**
     * The <code>StringPropertyKey</code>
     * constructor.
     *
     * @param key
     *            A <code>String</code> instance.
     */
    public StringPropertyKey(String key) {
        this.key = key;
    }

    /**
     * Returns the key string.
     *
     * @return A <code>String</code> representation.
     */
    @Override
    public String toString() {
        return key;
    }

    /**
     * Test for equality against another instance.
     *
     * @param obj
     *          The other <code>StringPropertyKey</code>.
     * @return A <code>boolean</code> value, indicating whether the
     *          objects' state is sharing the same values.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == this)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        final StringPropertyKey other = (StringPropertyKey) obj;
        if(!CezanneStrings.isEqual(key, other.key))
            return false;
        return true;
    }

    /**
     * Compute a hash code for this object.
     *
     * @return An <code>int</code> value.
     */
    @Override
    public int hashCode() {
        return HashCodeUtil.hash(HashCodeUtil.seed(getClass()), key);
    }
}
