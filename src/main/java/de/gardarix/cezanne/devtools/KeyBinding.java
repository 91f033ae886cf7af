/*
 * A named key binding pairs a KeyStroke with a Swing Action. The action is either given to a
 * constructor or created on the first getAction call by loading actionClassName through
 * CezanneClassLoader. If creating the action fails, a warning is logged and a do-nothing action is
 * cached instead, so getAction never returns null. withKeyStroke makes a shallow clone that
 * differs only in its key stroke and leaves the original unchanged.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.util.BindingException;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

@CodeGroup("cezanne-core")
public class KeyBinding implements Cloneable {

    /**
     * Assigned only at the end of the static initializer, after the warning text in strings has
     * been built.
     */
    protected static final Logger LOG;

    protected String name;

    protected KeyStroke keyStroke;

    protected Action action;

    /**
     * Used by getAction only while action is null; no constructor here sets it, so it stays null
     * unless a subclass or other code in the package assigns it.
     */
    protected String actionClassName;

    public KeyBinding(String name, KeyStroke keyStroke, Action action) {
        this.name = name;
        this.keyStroke = keyStroke;
        this.action = action;
    }

    /**
     * KeyStroke.getKeyStroke(String) returns null for text it cannot parse, so this binding can
     * end up with a null key stroke.
     */
    public KeyBinding(String name, String keyStroke, Action action) {
        this(name, KeyStroke.getKeyStroke(keyStroke), action);
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the keyStroke
     */
    public KeyStroke getKeyStroke() {
        return keyStroke;
    }

    /**
     * @return the action
     */
    public Action getAction() {
        // The created action, or the fallback, is stored in the field, so loading is tried at most
        // once per instance.
        if (action == null) {
            try {
                // newInstance needs an accessible no-argument constructor. A missing class, a
                // failed constructor and a class that is not an Action (ClassCastException) all
                // end up in the catch below.
                action = (Action) CezanneClassLoader.get().loadClass(actionClassName).newInstance();
            } catch (Exception ex) {
                LOG.warn(this, strings, ex);
                action = new NoOpAction();
            }
        }
        return action;
    }

    @Override
    public KeyBinding clone() {
        try {
            // The copy is shallow, so it shares the action object if one is already set. A clone
            // made before the first getAction call loads its own instance.
            return (KeyBinding) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new BindingException(this, e);
        }
    }

    public KeyBinding withKeyStroke(String keyStroke) {
        return withKeyStroke(KeyStroke.getKeyStroke(keyStroke));
    }

    public KeyBinding withKeyStroke(KeyStroke keyStroke) {
        // The clone keeps the name, the action and actionClassName; only the key stroke changes.
        KeyBinding $binding = clone();
        $binding.keyStroke = keyStroke;
        return $binding;
    }

    private static final String strings;

    static {
        // Builds the text used as the getAction warning message, then creates LOG, so the logger
        // exists once class initialization finishes.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                char[] target = buffer;
                int position = index;
                while (true) {
                    char c = target[position];
                    char x;
                    switch (index % 5) {
                        case 0: {
                            x = '\n';
                            break;
                        }
                        case 1: {
                            x = '`';
                            break;
                        }
                        case 2: {
                            x = '\u0018';
                            break;
                        }
                        case 3: {
                            x = '~';
                            break;
                        }
                        default: {
                            x = '-';
                            break;
                        }

                    }
                    target[position] = (char) (c ^ x);
                    index++;
                    if (limit != 0) {
                        break;
                    }
                    target = buffer;
                    position = limit;
                }
                state = 1;
                continue;
            }
            if (limit <= index) {
                strings = new String(buffer).intern();
                LOG = Logger.getLogger(KeyBinding.class);
                break;
            }
            state = 0;
        }
    }


    /**
     * Fallback used when the configured action class cannot be created; it ignores every event.
     */
    protected static class NoOpAction extends AbstractAction {
        private static final long serialVersionUID = 1L;


        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }
}
