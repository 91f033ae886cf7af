/*
 * Presents one value, read from and written to a defaults model, for a list of property entries,
 * so one editor can change all of them together. Reads compose each entry's name with a property
 * key, merge the results into one value (null when entries disagree) and cache it per key. Writes
 * go to every entry, then fire a change event and repaint or revalidate the open windows. Model
 * events for a bound entry clear the cache and are passed on to this binding's listeners. Call
 * release when done, since the constructor registers this binding with the model.
 */
package de.gardarix.cezanne.devtools.theme.designer;

import static de.gardarix.cezanne.util.NullSentinels.unwrapNull;
import static de.gardarix.cezanne.util.NullSentinels.wrapNull;

import de.gardarix.cezanne.color.CezanneColorUtil;
import de.gardarix.cezanne.devtools.PropertyList.PropertyEntry;
import de.gardarix.cezanne.devtools.binding.Binding;
import de.gardarix.cezanne.devtools.binding.ValueModel;
import de.gardarix.cezanne.theme.filter.impl.FilteredColor;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

/**
 * A {@link ValueModel} that is backed by one or multiple {@link javax.swing.UIDefaults} entries.
 */
@CodeGroup("cezanne-devtools")
public class ThemeValueBinding <T> implements ValueModel <T>, Binding, PropertyChangeListener {

    /** The underlying defaults model. */
    protected UiDefaultsModel model;
    /** The entries to be edited by this binding. */
    protected List <PropertyEntry> bindings;
    /** Change event propagation. */
    protected PropertyChangeSupport changeSupport;
    /** Keys of bound entries. */
    protected Set <String> keys;
    /**
     * The cache is used to buffer values that have been read from the defaults.
     * Once all bound entries are changed, the cache is reset.
     */
    protected Map <String, Object> cache;
    /** The value type shared by all bound entries, or {@code null} if they differ. */
    protected String name;
    /** The value types of the bound properties. */
    protected Set <String> kinds;
    /** The property descriptions. If multiple bindings are used, this must match. */
    protected String description;
    
    /** The property key used by {@link #getValue()} and {@link #setValue(Object)}. */
    private static final String valueKey = decode("");
    
    /** If {@code true}, change events of the model are ignored. */
    protected boolean suppressEvents;
    
    /**
     * Creates a new <code>ThemeValueBinding</code>.
     * 
     * @param model
     *            the underlying defaults model.
     * @param bindings
     *            the entries to be edited.
     */
    public ThemeValueBinding (UiDefaultsModel model, List <PropertyEntry> bindings) {
        this.model = model;
        // Registration keeps this binding reachable from the model until release removes it.
        this.model.addPropertyChangeListener(this);
        this.bindings = bindings;
        // Entry names collected here are the only event names, besides null, that propertyChange
        // reacts to.
        this.keys = new HashSet <> ();
        for (PropertyEntry a : this.bindings) {
            this.keys.add(a.getName());
        }
        this.cache = new HashMap <> ();
        this.changeSupport = new PropertyChangeSupport(this);
    }
    
    @Override
    public void release () {
        this.model.removePropertyChangeListener(this);
    }
    
    public String getName () {
        // Computed once and never refreshed, so the list of bindings is treated as fixed.
        if (name == null) {
            Set <String> kinds = getKinds();
            String name = null;
            // A single shared type becomes the name. Mixed types, for example one Color and one
            // Font entry giving two kinds, or an empty list, leave it null.
            if (kinds.size() == 1) {
                name = kinds.iterator().next();
            }
            this.name = wrapNull(name);
        }
        return unwrapNull(name);
    }
    
    public Set <String> getKinds () {
        // Built lazily from the entries' type strings. refreshWindows compares these strings with
        // class names.
        if (kinds == null) {
            kinds = new HashSet <> ();
            for (PropertyEntry a : bindings) {
                kinds.add(a.getType());
            }
        }
        return kinds;
    }
    
    /**
     * Returns the property description.
     * 
     * @return the description, if all bound properties have the same one. Otherwise, {@code null}.
     */
    @PrivateAPI
    public String getDescription () {
        if (description == null) {
            String desc = null;
            for (PropertyEntry a : bindings) {
                // A null description never counts as a mismatch while no description has been
                // found yet. For example, null then "A" gives "A", but "A" then null gives null.
                if (desc == null) {
                    desc = a.getDescription();
                } else if (!desc.equals(a.getDescription())) {
                    desc = null;
                    break;
                }
            }
            this.description = wrapNull(desc);
        }
        return unwrapNull(description);
    }
    
    @Override
    public void addPropertyChangeListener (PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }
    
    @Override
    public void removePropertyChangeListener (PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getValue () {
        // The cast is unchecked, so a stored value of another type fails only where the caller
        // uses it as T.
        return (T) getPropertyValue(valueKey);
    }

    @Override
    public void setValue (T value) {
        setPropertyValue(valueKey, value);
    }
    
    @ReflectionTarget
    public Object getPropertyValue(String key) {
        // A cache hit returns the stored value for this key without touching the model. A miss
        // returns null and falls through to recompute it.
        Object result = cache.get(key);
        if (result == null) {
            // The first entry's value is taken as is. Any later entry that differs makes the
            // merged result null, and the loop stops early.
            boolean first = true;
            for (PropertyEntry a : bindings) {
                Object value = model.getProperty(a.getName(), key);
                if (first) {
                    result = value;
                    first = false;
                } else if (!Util.equals(result, value)) {
                    result = null;
                    break;
                }
            }
            // A filtered color is turned into a plain Color with its RGB and alpha, and the filter
            // is applied to that, so callers get the shown color.
            if (result instanceof FilteredColor) {
                FilteredColor color = (FilteredColor)result;
                Color plainColor = new Color(color.getRGB(), true);
                result = CezanneColorUtil.applyFilter(plainColor, color);
            }
            // Values may be null, thus use wrapper to cache result.
            result = wrapNull(result);
            cache.put(key, result);
        }
        return unwrapNull(result);
    }
    
    @ReflectionTarget
    public void setPropertyValue(String key, Object value) {
        // The old value is read before any write, so the event can carry the value from before the
        // change.
        Object oldValue = getPropertyValue(key);
        try {
            // Own writes would otherwise make propertyChange clear the cache and fire generic
            // events once per entry. The finally block resets the flag even if a write throws.
            suppressEvents = true;
            for (PropertyEntry a : bindings) {
                model.setProperty(a.getName(), key, value);
            }
            // Clearing the cache makes the next read recompute the merged value from the updated
            // model.
            cache.clear();
        } finally {
            suppressEvents = false;
        }
        Object newValue = getPropertyValue(key);
        // PropertyChangeSupport delivers nothing when old and new values are equal and non-null,
        // so writing the same value again notifies no one.
        changeSupport.firePropertyChange(key, oldValue, newValue);
        refreshWindows(key);
    }
    
    public void reset () {
        try {
            suppressEvents = true;
            for (PropertyEntry a : bindings) {
                // Only entries whose enabled flag is Boolean.TRUE are cleared. Other entries keep
                // their stored values.
                if (model.isEnabled(a)) {
                    model.clearEntry(a);
                }
            }
        } finally {
            suppressEvents = false;
        }
        cache.clear();
        // A null name with null values always passes PropertyChangeSupport's equality check, so
        // listeners are told that everything may have changed.
        changeSupport.firePropertyChange(null, null, null);
        refreshWindows(null);
    }
    
    protected void refreshWindows(String key) {
        Set <String> kinds = getKinds();
        boolean revalidate = false;
        boolean repaint = false;
        // Font changes can alter component sizes, so they need a new layout as well as a repaint.
        // Color changes only need a repaint.
        if (kinds.contains(Font.class.getName())) {
            revalidate = true;
            repaint = true;
        }
        if (kinds.contains(Color.class.getName())) {
            repaint = true;
        }
        if (revalidate | repaint) {
            // Covers every window of the application, including hidden ones. Only root pane
            // containers get a new layout.
            for (Window a : Window.getWindows()) {
                if (revalidate && (a instanceof RootPaneContainer)) {
                    RootPaneContainer window = (RootPaneContainer)a;
                    JRootPane root = window.getRootPane();
                    root.revalidate();
                }
                if (repaint) {
                    a.repaint();
                }
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Set while this binding writes to the model itself, so its own changes do not clear the
        // cache mid-loop or fire twice.
        if (suppressEvents) {
            return;
        }
        String key = evt.getPropertyName();
        // A null name means the whole table may have changed. Any match clears the whole cache,
        // not just one key, because cached values are stored per property key, not per entry.
        if ((key == null) || keys.contains(key)) {
            cache.clear();
            changeSupport.firePropertyChange(null, null, null);
        }
    }
    
    /** Decodes a string stored in encoded form. */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys, chosen by its index modulo 5. XOR is its
        // own inverse, so the same pass restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings the same instance.
        return new String(chars).intern();
    }

}
