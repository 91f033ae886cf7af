/*
 * A boolean property, false by default. While enabled, it registers the developer tools' key
 * bindings as a key event post-processor on the current KeyboardFocusManager, and it removes them
 * when disabled or unbound.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.swing.properties.CezannePropertiesCezanne;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.KeyboardFocusManager;

@CodeGroup("cezanne-core")
public class KeyboardFocusHook
extends DefaultFalseBooleanProperty
{
    protected CezanneKeyEventPostProcessor keyPostProcessor;

    public KeyboardFocusHook()
    {
        super(CezannePropertiesCezanne.KEY_EVENT_POST_PROCESSOR);
    }

    @Override
    protected void onValueChanged()
    {
        if(isEnabled())
        {
            // Prevents a second registration when the value is set to enabled more than once.
            if(keyPostProcessor != null) return;

            keyPostProcessor = source.getLookAndFeel().getDeveloperTools().getBindings();
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(keyPostProcessor);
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
        if(keyPostProcessor != null)
        {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(keyPostProcessor);
            // Cleared so that a later enable registers again and repeated uninstall calls do
            // nothing.
            keyPostProcessor = null;
        }
    }
}
