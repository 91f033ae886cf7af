package de.gardarix.cezanne.property;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Insets;

/**
 * An Insets property.
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public class CezanneInsetsProperty extends CezanneProperty<Insets> {

    /**
     * Create a new insets property.
     * 
     * @param name The property's name.
     * @param value The default value to use if no other value was set.
     */
    @PrivateAPI
    public CezanneInsetsProperty(String name, Insets value) {
        super(name, Insets.class, value);
    }

    /**
     * {@inheritDoc}
     * 
     * @see de.gardarix.cezanne.property.CezanneProperty#resolveValue(de.gardarix.cezanne.CezanneContext,
     *      java.lang.Object)
     */
    @Override
    protected Insets resolveValue(CezanneContext<?> context, Insets value) {
        return context.getInsets(getName(), value);
    }
}
