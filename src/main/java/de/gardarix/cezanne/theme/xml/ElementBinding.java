package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.CezannePath;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup({"cezanne-core"})
public class ElementBinding {

    protected String prefix;

    protected CezanneId baseId;

    protected CezannePath context;

    public ElementBinding(String prefix, CezanneId baseId, CezannePath context) {
        this.prefix = prefix;
        this.baseId = baseId;
        this.context = context;
    }

    /**
     * Returns the context of this binding.
     */
    public CezannePath getContext() {
        return context;
    }

    /**
     * Returns the {@link de.gardarix.cezanne.CezanneId} of a child with the given name.
     */
    public CezanneId getChildId(String name) {
        return CezanneId.get(baseId, name);
    }

    /**
     * Returns the {@link de.gardarix.cezanne.CezannePath} of a child with the given name.
     */
    public CezannePath getChildContext(String name) {
        return CezannePath.create(context, name);
    }

    /**
     * Adds the prefix to the given {@code name} if this binding has one.
     */
    public String qualify(String name) {
        if (prefix == null) {
            return name;
        }
        return prefix + "." + name;
    }

    /**
     * Replaces the items of this binding with the non-null items of the given binding.
     */
    public void merge(ElementBinding newBinding) {
        if (newBinding.prefix != null) {
            prefix = newBinding.prefix;
        }
        if (newBinding.baseId != null) {
            baseId = newBinding.baseId;
        }
        if (newBinding.context != null) {
            context = newBinding.context;
        }
    }
}
