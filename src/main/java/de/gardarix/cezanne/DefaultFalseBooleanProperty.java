package de.gardarix.cezanne;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;

/**
 * Boolean property which treats an unset (null) value as false.
 * 
 *
 */
@CodeGroup("cezanne-core")
public class DefaultFalseBooleanProperty extends TriStateBooleanProperty 
{
    public DefaultFalseBooleanProperty(CezanneProperty<String> property)
    {
        super(property);
    }

    @Override
    protected Boolean postProcess(Boolean value)
    {
        if(value == null)
            value = Boolean.FALSE;
        
        return value;
    }
    
    /**
     * Convenience method for code readability.
     * 
     * @return The value of the property.
     */
    public boolean isEnabled()
    {
        return this.value.booleanValue();
    }
}
