package de.gardarix.cezanne.property;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.Icon;

/**
 * An Icon property.
 */
@CodeGroup("cezanne-core")
public class IconProperty extends CezanneProperty<Icon> {

    /**
     * Create a new Icon property.
     * 
     * @param name The property's name.
     */
    public IconProperty(String name) {
        super(name, Icon.class, (Icon) null);
    }

    /**
     * Create a new Icon property.
     * 
     * @param name The property's name.
     * @param state <code>true</code> if this is a state property.
     */
    public IconProperty(String name, boolean state) {
        super(name, Icon.class, null, state);
    }

    /**
     * {@inheritDoc}
     * 
     * @see de.gardarix.cezanne.property.CezanneProperty#resolveValue(de.gardarix.cezanne.CezanneContext,
     *      java.lang.Object)
     */
    @Override
    protected Icon resolveValue(CezanneContext<?> context, Icon value) {
        boolean flag = PropertyFlags.active;
        Icon icon = context.getIcon(getName());
        Icon result = icon == null ? value : icon;
        if (CezanneProperty.counter != 0) {
            PropertyFlags.active = !flag;
        }
        return result;
    }
}
