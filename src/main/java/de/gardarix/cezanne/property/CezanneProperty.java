package de.gardarix.cezanne.property;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Base class for all property values. A property is used to find values in a global context.
 * 
 * @param <T> The corresponding value type.
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneProperty<T> {

    /** This property's name. */
    protected String name;

    /** The property's type. */
    protected Class<T> type;

    /** The default value. May be <code>null</code>. */
    protected T defaultValue;

    /** Reflective lookup of the default value, if not set. */
    protected ReflectiveValue<T> defaultProvider;

    /** <code>true</code> if this is a state property. */
    protected boolean state;

    /** Counter shared by the property classes. */
    public static int counter = 0;

    /** Mode switch read by the split pane divider; 0 unless a tool sets it. */
    public static int modeFlag;

    /** Debug level read by the file chooser tool bar; 0 unless a tool sets it. */
    public static int DEBUG;

    /** Counter read by the table cell renderers; 0 unless a tool sets it. */
    public static int stateCounter;

    /**
     * Create a new property.
     * 
     * @param name The name.
     * @param type The type.
     */
    @PrivateAPI
    public CezanneProperty(String name, Class<T> type) {
        this(name, type, null, null, false);
    }

    /**
     * Create a new property.
     * 
     * @param name The name.
     * @param type The type.
     * @param defaultValue The default value.
     */
    @PrivateAPI
    public CezanneProperty(String name, Class<T> type, T defaultValue) {
        this(name, type, defaultValue, null, false);
    }

    /**
     * Create a new property.
     * 
     * @param name The name.
     * @param type The type.
     * @param defaultProvider The default value provider for lazy retrieval.
     */
    @PrivateAPI
    public CezanneProperty(String name, Class<T> type, ReflectiveValue<T> defaultProvider) {
        this(name, type, null, defaultProvider, false);
    }

    /**
     * Create a new property.
     * 
     * @param name The name.
     * @param type The type.
     * @param defaultValue The default value.
     * @param state <code>true</code> if a state property.
     */
    @PrivateAPI
    public CezanneProperty(String name, Class<T> type, T defaultValue, boolean state) {
        this(name, type, defaultValue, null, state);
    }

    /**
     * Create a new property.
     * 
     * @param name The name.
     * @param type The type.
     * @param defaultValue The default value.
     * @param defaultProvider The default value provider for lazy retrieval.
     * @param state <code>true</code> if a state property.
     */
    @PrivateAPI
    public CezanneProperty(String name, Class<T> type, T defaultValue, ReflectiveValue<T> defaultProvider,
            boolean state) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.defaultProvider = defaultProvider;
        this.state = state;
    }

    /**
     * Gets this property's name.
     * 
     * @return This property's name.
     */
    @PrivateAPI
    public String getName() {
        return this.name;
    }

    /**
     * Gets this property's type.
     * 
     * @return This property's type.
     */
    @PrivateAPI
    public Class<T> getType() {
        return this.type;
    }

    /**
     * Gets this property's default value for the given context.
     * 
     * @param context The context.
     * @return This property's default value.
     */
    @PrivateAPI
    public T getDefaultValue(CezanneContext<?> context) {
        return getDefaultValue(context.getLookAndFeel());
    }

    /**
     * Gets this property's default value for the given look and feel.
     * 
     * @param laf The look and feel.
     * @return This property's default value.
     */
    @PrivateAPI
    public T getDefaultValue(CezanneLookAndFeel laf) {
        if (this.defaultValue == null && this.defaultProvider != null) {
            this.defaultValue = this.defaultProvider.resolve(laf);
            this.defaultProvider = null;
        }
        return this.defaultValue;
    }

    /**
     * Tells whether this is state property.
     * 
     * @return <code>true</code> if this is state property.
     */
    @PrivateAPI
    public boolean isState() {
        return this.state;
    }

    /**
     * Gets the value of this property, using the default value if there is no other value. This method
     * completely resolves this property.
     * 
     * @param context The context.
     * @return Gets the value of this property, using the default value if there is no other value.
     */
    @PrivateAPI
    public T get(CezanneContext<?> context) {
        return resolveValue(context, getDefaultValue(context));
    }

    /**
     * Gets the value of this property from the given context, without default value.
     * 
     * @param context The context to be resolved.
     * @return The matching value. May be <code>null</code>.
     */
    @PrivateAPI
    public T getNoDefault(CezanneContext<?> context) {
        return resolveValue(context, null);
    }

    /**
     * Resolves a value from the given context. The given default value is returned if no value was found.
     * 
     * @param context The context to be resolved.
     * @param defaultValue The default value which is returned if no value was found.
     * @return The resolved value. May be <code>null</code>.
     */
    protected T resolveValue(CezanneContext<?> context, T defaultValue) {
        return context.get(getName(), defaultValue);
    }
}
