package de.gardarix.cezanne.property;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.color.CezanneColorRegular;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;

/**
 * A Color property.
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public class CezanneColorProperty extends CezanneProperty<CezanneColor> {

    /**
     * Create a new color property.
     * 
     * @param name The property's name.
     * @param value The default value to use if no other value was set.
     */
    @PrivateAPI
    public CezanneColorProperty(String name, Color value) {
        super(name, CezanneColor.class, new CezanneColorRegular(value));
    }

    /**
     * Create a new color property.
     * 
     * @param name The property's name.
     * @param value The default value to use if no other value was set.
     * @param state <code>true</code> if this is a state property.
     */
    @PrivateAPI
    public CezanneColorProperty(String name, Color value, boolean state) {
        super(name, CezanneColor.class, new CezanneColorRegular(value), state);
    }

    /**
     * Create a new color property.
     * 
     * @param name The property's name.
     * @param value The default value to use if no other value was set.
     */
    @PrivateAPI
    public CezanneColorProperty(String name, CezanneColor value) {
        super(name, CezanneColor.class, value);
    }

    /**
     * Create a new color property.
     * 
     * @param name The property's name.
     * @param value The default value to use if no other value was set.
     * @param state <code>true</code> if this is a state property.
     */
    @PrivateAPI
    public CezanneColorProperty(String name, CezanneColor value, boolean state) {
        super(name, CezanneColor.class, value, state);
    }

    /**
     * {@inheritDoc}
     * 
     * @see de.gardarix.cezanne.property.CezanneProperty#resolveValue(
     *      de.gardarix.cezanne.CezanneContext, java.lang.Object)
     */
    @Override
    protected CezanneColor resolveValue(CezanneContext<?> context, CezanneColor value) {
        return context.getCezanneColor(getName(), value);
    }

    /**
     * Retrieve the actual <code>Color</code> value.
     * 
     * @param context The drawing context (usually a component representing the view).
     * @return The corresponding <code>Color</code> object or <code>null</code>.
     */
    @PrivateAPI
    public Color getColor(CezanneContext<?> context) {
        boolean flag = PropertyFlags.active;
        CezanneColor c = get(context);
        if (c == null) {
            return null;
        }
        Color color = c.getColor(context);
        if (flag) {
            CezanneProperty.counter++;
        }
        return color;
    }
}
