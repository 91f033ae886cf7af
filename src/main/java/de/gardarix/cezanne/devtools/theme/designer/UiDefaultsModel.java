package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.cezanne.devtools.PropertyList;
import de.gardarix.cezanne.devtools.PropertyList.PropertyEntry;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.UIDefaults;

/**
 * Exposes the {@link PropertyEntry}s of the visible value types that are backed by a
 * {@link UIDefaults} table, and propagates the change events of that table.
 */
@CodeGroup("cezanne-devtools")
public class UiDefaultsModel implements PropertyChangeListener {
    
    /** Parts used to compose keys in the defaults table. */
    private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };
    
    /** The underlying defaults table. */
    protected UIDefaults uiDefaults;
    /** All entries of value types that need to be shown to the user. */
    protected List <PropertyEntry> visibleEntries;
    /**
     * Index of all {@linkplain #visibleEntries} which allows for fast lookup of indices based on
     * keys.
     */
    protected Map <String, Integer> indexByKey;
    /** Event propagation. */
    protected PropertyChangeSupport changeSupport;
    /** State shared with the exporter; 0 unless a tool sets it. */
    public static int state;
    
    /**
     * Creates a new <code>UiDefaultsModel</code>.
     * 
     * @param uiDefaults
     *            the underlying table for property data.
     * @param tree
     *            the property tree the model is based on.
     * @param visibleTypes
     *            the value types to be exposed.
     */
    public UiDefaultsModel (UIDefaults uiDefaults, PropertyList tree, Collection <String> visibleTypes) {
        this.uiDefaults = uiDefaults;
        this.uiDefaults.addPropertyChangeListener(this);
        Set <PropertyEntry> entries = new HashSet <> (tree.getProperties());
        collectEntries(entries, tree);
        // Sort entries.
        List <PropertyEntry> sorted = new ArrayList <> (entries);
        Collections.sort(sorted, new Comparator <PropertyEntry> () {
            @Override
            public int compare (PropertyEntry a, PropertyEntry b) {
                return CezanneStrings.toLowerCaseInvariantLocale(a.getName()).compareTo(
                    CezanneStrings.toLowerCaseInvariantLocale(b.getName()));
            }
        });
        // Remove not-visible entries.
        visibleTypes = new HashSet <> (visibleTypes);
        List <PropertyEntry> visible = new ArrayList <> ();
        indexByKey = new HashMap <> ();
        for (PropertyEntry a : sorted) {
            if (visibleTypes.contains(a.getType())) {
                visible.add(a);
                indexByKey.put(a.getName(), visible.size() - 1);
            }
        }
        this.visibleEntries = visible;
        this.changeSupport = new PropertyChangeSupport(this);
    }
    
    /**
     * Returns the underlying {@link UIDefaults} implementation.
     * 
     * @return the UI default table that backs the model.
     */
    public UIDefaults getDefaults () {
        return uiDefaults;
    }
    
    /**
     * Returns all {@linkplain PropertyEntry entries} that are exposed by the model. Entries of
     * unknown types will not be returned by this method.
     * 
     * @return a list of all entries that can be edited.
     */
    public List <PropertyEntry> getVisibleEntries () {
        return visibleEntries;
    }
    
    /**
     * Collects the entries of the given property list and of all its parents.
     * 
     * @param entries
     *            the set of all entries already found in the hierarchy.
     * @param tree
     *            the current property set.
     */
    protected void collectEntries (Set <PropertyEntry> entries, PropertyList tree) {
        PropertyList parent = tree.getParent();
        if (parent != null) {
            collectEntries(entries, parent);
        }
        entries.addAll(tree.getProperties());
    }
    
    /**
     * Returns the number of {@linkplain #getVisibleEntries() visible entries}.
     * 
     * @return the number of rows that are managed by this model.
     */
    public int size () {
        return visibleEntries.size();
    }
    
    /**
     * Returns the entry at the given index. The index must be between {@code 0} (inclusive) and
     * {@linkplain #size()} (exclusive).
     * 
     * @param index
     *            the property entry index.
     * @return the <i>visible</i> entry at this model index.
     */
    public PropertyEntry getEntry (int index) {
        return visibleEntries.get(index);
    }
    
    /**
     * Checks if the defaults hold {@link Boolean#TRUE} for the given entry.
     * 
     * @param entry
     *            the property entry.
     * @return {@code true} if the entry is set. {@code false} otherwise.
     */
    public boolean isEnabled (PropertyEntry entry) {
        return isEnabled(entry, null);
    }
    
    public boolean isEnabled (PropertyEntry entry, String componentKey) {
        String key = entry.getName() + "" + ((componentKey == null) ? "" : componentKey + "")
                + strings[0];
        Object value = uiDefaults.get(key);
        return Boolean.TRUE.equals(value);
    }
    
    /**
     * Reads the property value at the given key.
     * 
     * @param entry
     *            the property.
     * @return the value in the UI defaults table. The result may be {@code null}.
     */
    public Object getRawValue (PropertyEntry entry) {
        return getRawValue(entry, null);
    }
    
    /**
     * Reads a component specific property value at the given key.
     * 
     * @param entry
     *            the property.
     * @param componentKey
     *            an additional key part, or {@code null} for none.
     * @return the value in the UI defaults table. The result may be {@code null}.
     */
    public Object getRawValue (PropertyEntry entry, String componentKey) {
        return uiDefaults.get(entry.getName() + ""
                + ((componentKey == null) ? "" : componentKey + "") + strings[2]);
    }
    
    /**
     * Clears the given entry.
     * 
     * @param entry
     *            the entry to clear.
     */
    public void clearEntry (PropertyEntry entry) {
        clearEntry(entry, null);
    }
    
    public void clearEntry (PropertyEntry entry, String componentKey) {
        String key = entry.getName() + strings[3]
                + ((componentKey == null) ? "" : "" + componentKey)
                + "";
        uiDefaults.put(key, null);
    }
    
    @PrivateAPI
    public void addPropertyChangeListener (PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }
    
    @PrivateAPI
    public void removePropertyChangeListener (PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public void propertyChange (PropertyChangeEvent evt) {
        changeSupport.firePropertyChange(evt.getPropertyName(), evt.getOldValue(),
            evt.getNewValue());
    }
    
    public Object getProperty (String color, String key) {
        key = composeKey(color, key);
        return uiDefaults.get(key);
    }
    
    public void setProperty (String color, String key, Object value) {
        key = composeKey(color, key);
        uiDefaults.put(key, value);
    }
    
    protected String composeKey (String color, String key) {
        if (strings[1].equals(key)) {
            key = null;
        }
        return (key == null) ? color : (color + "" + key + "");
    }
    
    /** Decodes a string stored in encoded form. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
