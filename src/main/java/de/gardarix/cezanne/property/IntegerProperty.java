package de.gardarix.cezanne.property;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;

/**
 * An integer property.
 */
@CodeGroup("cezanne-core")
public class IntegerProperty extends CezanneProperty<Integer> {

    /**
     * Create a new integer property.
     * 
     * @param name The property's name.
     * @param value The default value to use if no other value was set.
     */
    public IntegerProperty(String name, int value) {
        this(name, Integer.valueOf(value));
    }

    /**
     * Create a new integer property.
     * 
     * @param name The property's name.
     * @param value The default value to use if no other value was set.
     */
    public IntegerProperty(String name, Integer value) {
        super(name, Integer.class, value);
    }

    /**
     * {@inheritDoc}
     * 
     * @see de.gardarix.cezanne.property.CezanneProperty#resolveValue(de.gardarix.cezanne.CezanneContext,
     *      java.lang.Object)
     */
    @Override
    protected Integer resolveValue(CezanneContext<?> context, Integer value) {
        return context.findInteger(getName(), value);
    }
}
