package de.gardarix.cezanne.property;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;

/**
 * A long property.
 */
@CodeGroup("cezanne-core")
public class LongProperty extends CezanneProperty<Long> {

    /**
     * Create a new long property.
     * 
     * @param name The property's name.
     * @param value The default value to use if no other value was set.
     */
    public LongProperty(String name, long value) {
        this(name, Long.valueOf(value));
    }

    /**
     * Create a new long property.
     * 
     * @param name The property's name.
     * @param value The default value to use if no other value was set.
     */
    public LongProperty(String name, Long value) {
        super(name, Long.class, value);
    }

    /**
     * {@inheritDoc}
     * 
     * @see de.gardarix.cezanne.property.CezanneProperty#resolveValue(de.gardarix.cezanne.CezanneContext,
     *      java.lang.Object)
     */
    @Override
    protected Long resolveValue(CezanneContext<?> context, Long value) {
        return context.getLongObject(getName(), value);
    }
}
