/*
 * A boolean property, false by default. While enabled, it replaces the global RepaintManager with
 * a CachedRepaintManager built on its source, and it restores the saved manager when disabled or
 * unbound.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.swing.properties.CezannePropertiesCezanne;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

@CodeGroup("cezanne-core")
public class RepaintManagerHook
extends DefaultFalseBooleanProperty
{
    protected RepaintManager previousManager;

    /**
     * Records whether the swap took place, so enabling twice installs only once and uninstall
     * restores only after an install.
     */
    protected boolean installed;

    public RepaintManagerHook()
    {
        super(CezannePropertiesCezanne.REPAINT_MANAGER);
    }

    @Override
    protected void onValueChanged()
    {
        if(isEnabled())
        {
            if(installed) return;

            // Called with a null component, this returns the manager currently in effect, which is
            // kept so it can be restored later.
            previousManager = RepaintManager.currentManager((JComponent) null);
            RepaintManager.setCurrentManager(new CachedRepaintManager(source));
            installed = true;
            return;
        }
        uninstall();    
    }

    @Override
    public void unbind()
    {
        super.unbind();
        uninstall();
    }

    protected void uninstall()
    {
        if(installed)
        {
            RepaintManager.setCurrentManager(previousManager);
            previousManager = null;
            installed = false;
        }
    }
}
