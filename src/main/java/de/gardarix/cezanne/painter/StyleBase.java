package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.condition.ContextCondition;
import de.gardarix.cezanne.util.BindingException;
import de.gardarix.util.integrated.CodeGroup;

import java.io.Serializable;

/**
 * Baseclass for different style types. This is a mutable class.
 */
@CodeGroup("cezanne-core")
public class StyleBase implements Serializable, Cloneable {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** The query condition to scope the style. */
    protected ContextCondition condition;

    /** The flag, whether the style is enabled. */
    protected boolean enabled;

    /**
     * Gets the query condition to scope the style.
     * 
     * @return The query condition to scope the style.
     */
    public ContextCondition getCondition() {
        return this.condition;
    }

    /**
     * Sets the query condition to scope the style.
     * 
     * @param condition The query condition to scope the style.
     */
    public void setCondition(ContextCondition condition) {
        this.condition = condition;
    }

    /**
     * Gets the flag, whether the style is enabled.
     * 
     * @return The flag, whether the style is enabled.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Sets the flag, whether the style is enabled.
     * 
     * @param enabled The flag, whether the style is enabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public StyleBase clone() {
        try {
            return (StyleBase) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new BindingException(this, e);
        }
    }
}
