/*
 * Base for conditions holding one optional argument of any type, with subclasses supplying the
 * actual test. Clones are shallow, so a copy shares its argument object, and equality and hash
 * code depend only on the concrete class and that argument.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.util.BindingException;
import de.gardarix.cezanne.util.HashCodeUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.API;
import de.gardarix.util.integrated.CodeGroup;

@API
@CodeGroup("cezanne-core")
public abstract class CezanneCondition implements Cloneable {
    /**
     * The argument (optional)
     */
    protected Object argument;

    /**
     * Get the argument of the condition
     *
     * @return the argument
     */
    @API
	public Object getArgument() {
        return argument;
    }

    /**
     * Set the argument
     *
     * @param argument Value to be set as the condition's argument.
     */
    @API
	public void setArgument(Object argument) {
        this.argument = argument;
    }

	@Override
	public CezanneCondition clone() {
		try {
			// The class implements Cloneable, so this call does not throw; the catch only handles
			// the checked exception.
			return (CezanneCondition)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new BindingException(this, e);
		}
	}

	@Override
	public int hashCode() {
		return HashCodeUtil.hash(HashCodeUtil.seed(getClass()), argument);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		final CezanneCondition other = (CezanneCondition)obj;
		// Cheap early exit; equal hashes still need the argument comparison.
		if (this.hashCode() != other.hashCode()) return false;
		if (!Util.equals(argument, other.argument)) return false;
		return true;
	}
}
