package de.gardarix.cezanne;

import de.gardarix.cezanne.devtools.KeyBindingDispatcher;
import de.gardarix.util.integrated.CodeGroup;

/**
 * The key event post processor that {@link KeyboardFocusHook} installs: the active
 * {@link KeyBindingDispatcher}, which runs the action of each registered key stroke.
 */
@CodeGroup("cezanne-core")
public class CezanneKeyEventPostProcessor extends KeyBindingDispatcher {

    public CezanneKeyEventPostProcessor() {
        super();
    }
}
