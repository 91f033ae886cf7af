/*
 * A string-keyed property holder whose backing HashMap is created on the first put; until then get
 * returns null and keys returns an empty set.
 */
package de.gardarix.cezanne.uidefaults;

import de.gardarix.util.integrated.CodeGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@CodeGroup("cezanne-core")
public class PropertyMap2 {
    /**
     * Stays null until the first put, which is why every method checks it first.
     */
    protected Map<String, Object> map;
    
    public Object get(String key) {
        if (map == null) {
            return null;
        }
        return map.get(key);
    }
    
    public Object put(String key, Object value) {
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        return map.put(key, value);
    }
    
    public Set<String> keys() {
        if (map == null) {
            return Collections.emptySet();
        } else {
            // This is the map's live key view, so keys added by later puts appear in it.
            return map.keySet();
        }
    }
}
