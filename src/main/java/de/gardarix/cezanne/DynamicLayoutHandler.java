package de.gardarix.cezanne;

import de.gardarix.cezanne.swing.properties.CezannePropertiesCezanne;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Property handler for {@code CezannePropertiesCezanne.DYNAMIC_LAYOUT}.
 *
 */
@CodeGroup("cezanne-core")
public class DynamicLayoutHandler extends TriStateBooleanProperty 
{
    protected boolean savedDynamicLayout;
    protected boolean dynamicLayoutSaved;

    public DynamicLayoutHandler() 
    {
        super(CezannePropertiesCezanne.DYNAMIC_LAYOUT);
    }

    @Override
    protected Boolean postProcess(Boolean value)
    {
        if(GraphicsEnvironment.isHeadless())
            value = null;

        return super.postProcess(value);
    }

    @Override
    protected void onValueChanged()
    {
        Boolean dynLayout = getValue();
        if(dynLayout == null)
        {
            restoreDynamicLayout();
            //bail out
            return;
        }
        
        //if not already saved, record the state of the flag on first action
        if(!dynamicLayoutSaved)
        {
            this.savedDynamicLayout = Toolkit.getDefaultToolkit().isDynamicLayoutActive();
            this.dynamicLayoutSaved = true;
        }
        
        Toolkit.getDefaultToolkit().setDynamicLayout(dynLayout);
    }
    
    @Override
    public void unbind()
    {
        super.unbind();
        //the dynamic layout flag is global to the toolkit, so put back the saved setting
        restoreDynamicLayout();
    }
    
    /**
     * Restore the original dynamic layout setting.
     */
    protected void restoreDynamicLayout()
    {
        if(dynamicLayoutSaved)
        {
            Toolkit.getDefaultToolkit().setDynamicLayout(savedDynamicLayout);
            dynamicLayoutSaved = false;
        }
    }
}
