/*
 * A property of type Dimension whose value the context resolves under the property's name, with
 * the stored value passed along.
 */
package de.gardarix.cezanne.property;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Dimension;

@CodeGroup("cezanne-core")
@PrivateAPI
public class CezanneSizeProperty extends CezanneProperty<Dimension> {

    @PrivateAPI
    public CezanneSizeProperty(String name, Dimension value) {
        super(name, Dimension.class, value);
    }

    @Override
    protected Dimension resolveValue(CezanneContext<?> context, Dimension value) {
        // What getDimension does with the stored value is up to the context.
        return context.getDimension(getName(), value);
    }
}
