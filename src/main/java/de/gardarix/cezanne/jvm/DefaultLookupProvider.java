package de.gardarix.cezanne.jvm;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Interface for providing default values to the AWT internal
 * <code>DefaultLookup</code>.
 *
 */
@CodeGroup("cezanne-util")
public interface DefaultLookupProvider {

    /**
     * Get a default value (e.g. from the UI) for a property.
     *
     * @param component
     *          The <code>JComponent</code> using the lookup.
     * @param ui
     *          The <code>ComponentUi</code> in context.
     * @param key
     *          The key to lookup.
     * @return An <code>Object</code> instance.
     */
    public Object lookup(final JComponent component,
            final ComponentUI ui, final String key);
}
