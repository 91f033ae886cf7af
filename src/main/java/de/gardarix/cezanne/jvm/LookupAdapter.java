/*
 * Subclasses the JDK's internal DefaultLookup so that each getDefault call is answered by the
 * provider given at construction, which receives the component, its UI delegate and the key
 * unchanged.
 */
package de.gardarix.cezanne.jvm;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import sun.swing.DefaultLookup;

/**
 * Hands the lookups of the JDK's <code>DefaultLookup</code> to a {@link DefaultLookupProvider}.
 */
@CodeGroup("cezanne-jvm")
public class LookupAdapter extends DefaultLookup {

    protected final DefaultLookupProvider provider;

    public LookupAdapter(DefaultLookupProvider provider) {
        this.provider = provider;
    }

    @Override
    public Object getDefault(JComponent component, ComponentUI ui, String key) {
        return provider.lookup(component, ui, key);
    }
}
