/*
 * Holds a list of key bindings that addBindings can extend and clone can copy, each copy getting
 * its own list.
 */
package de.gardarix.cezanne.util;

import de.gardarix.cezanne.devtools.KeyBinding;
import de.gardarix.util.integrated.CodeGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The key bindings a theme defines.
 */
@CodeGroup("cezanne-util")
public class KeyBindings implements Cloneable {

    /**
     * Its list is unmodifiable, so addBindings on it throws; clone it first to get a list that can
     * grow.
     */
    public static final KeyBindings EMPTY = new KeyBindings(Collections.<KeyBinding>emptyList());

    protected List<KeyBinding> bindings;


    public KeyBindings() {
        this(new ArrayList<KeyBinding>());
    }


    public KeyBindings(List<KeyBinding> bindings) {
        this.bindings = bindings;
    }


    public void addBindings(List<KeyBinding> added) {
        bindings.addAll(added);
    }


    @Override
    public KeyBindings clone() {
        return new KeyBindings(new ArrayList<KeyBinding>(bindings));
    }

}
