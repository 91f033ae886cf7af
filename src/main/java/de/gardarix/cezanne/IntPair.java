/*
 * A mutable pair of ints with value equality: two pairs are equal when both first and second
 * match. hashCode folds both fields into a class-specific seed through HashCodeUtil.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.HashCodeUtil;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-core")
public class IntPair
{
    protected int first;
    protected int second;

    /**
     * Constructor for IntPair.
     * @param firstArg
     * @param secondArg
     */
    public IntPair(int firstArg, int secondArg)
    {
        super();
        first = firstArg;
        second = secondArg;
    }

    /**
     * Method setFirst.
     * @param firstArg
     */
    public void setFirst(int firstArg)
    {
        first = firstArg;
    }

    /**
     * Method setSecond.
     * @param secondArg
     */
    public void setSecond(int secondArg)
    {
        second = secondArg;
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object obj)
    {
        if(obj == null)return false;
        if(obj == this) return true;
        // The instanceof test admits subclasses, so a subclass instance holding the same two ints
        // compares equal.
        if(!(obj instanceof IntPair))return false;
        IntPair o=(IntPair)obj;
        if(first != o.first)return false;
        if(second != o.second)return false;
        return true;
    }
    
    /**
     * Both setters change fields used here, so a pair changed while it serves as a hash key will
     * no longer be found under its old hash.
     */
    public int hashCode()
    {
        int r = HashCodeUtil.seed(IntPair.class);
        r = HashCodeUtil.hash(r, first);
        r = HashCodeUtil.hash(r, second);
        return r;
    }

}
