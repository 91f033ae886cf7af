package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.lang.reflect.Method;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Various utilities for handling windows.
 */
@CodeGroup("cezanne-core")
public class WindowUtil {

    /**
     * Names of special, ignored windows.
     */
    protected static final String[] ignoredWindowNames;

    /**
     * Strings for the reflective window check: index 1 names a method of {@link Window},
     * index 0 is compared with the method's result.
     */
    private static final String[] reflectionStrings;

    /**
     * Initializes static members.
     */
    static {
        reflectionStrings = new String[]{decode(""), decode("")};
        ignoredWindowNames = new String[]{decode(""), decode("")};
    }

    /**
     * Reverses the XOR encoding of a string constant.
     *
     * @param encoded The encoded string.
     * @return The decoded, interned string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Determines whether a component is located in an ignored window.
     * <p/>
     * A component is located in an ignored window, if it has a window ancestor and
     * <ul>
     * <li>the result of a reflectively looked-up method of that window matches a stored value, or</li>
     * <li>the window's {@link Component#getName()} is one of {@code ignoredWindowNames}.</li>
     * </ul>
     *
     * @param component The component to consider.
     * @return Whether {@code component} is located within an ignored window.
     */
    public static boolean isIgnoredWindow(Component component) {
        Window windowAncestor = SwingUtilities.getWindowAncestor(component);
        if (windowAncestor == null) {
            return false;
        }

        try {
            Method method = Window.class.getMethod(reflectionStrings[1]);
            if (reflectionStrings[0].equals(String.valueOf(method.invoke(windowAncestor)))) {
                return true;
            }
        } catch (Throwable e) {
            // Ignore
        }

        String windowAncestorName = windowAncestor.getName();
        for (String ignoredWindowName : ignoredWindowNames) {
            if (ignoredWindowName.equals(windowAncestorName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines whether a component hierarchy event describes a parent change of the source component.
     * <p/>
     * Checks whether
     * <ul>
     * <li>{@link HierarchyEvent#getID()} is {@link HierarchyEvent#HIERARCHY_CHANGED}, and</li>
     * <li>{@link HierarchyEvent#getChangeFlags()} has the bit corresponding to
     * {@link HierarchyEvent#PARENT_CHANGED} set.</li>
     * </ul>
     *
     * @param e The event.
     * @return Whether the event describes a component's parent change.
     */
    public static boolean isParentChanged(HierarchyEvent e) {
        if (e.getID() != HierarchyEvent.HIERARCHY_CHANGED) {
            return false;
        }
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Determines the {@link JRootPane} referenced by a hierarchy event.
     * <p/>
     * Returns null if the event has no component, or if the changed parent is an ancestor of the event's component.
     * Otherwise the changed component, the changed parent, and up to two ancestors of the changed parent are
     * checked for being a {@link JRootPane}.
     *
     * @param e The event.
     * @return The root pane, or null.
     */
    public static JRootPane findRootPane(HierarchyEvent e) {
        Container changedParent = e.getChangedParent();
        Component changed = e.getChanged();

        // The event is ignored if the changed parent is an ancestor of the component
        Component component = e.getComponent();
        if (component == null) {
            return null;
        }
        Container parent = component.getParent();
        while (parent != null) {
            if (changedParent == parent) {
                return null;
            }
            parent = parent.getParent();
        }

        if (changed instanceof JRootPane) {
            return (JRootPane) changed;
        } else if (changedParent instanceof JRootPane) {
            return (JRootPane) changedParent;
        } else if (changedParent == null) {
            return null;
        } else {
            Container grandParent = changedParent.getParent();
            if (grandParent instanceof JRootPane) {
                return (JRootPane) grandParent;
            }
            if (grandParent == null) {
                return null;
            }
            grandParent = grandParent.getParent();
            if (grandParent instanceof JRootPane) {
                return (JRootPane) grandParent;
            }
            return null;
        }
    }

    /**
     * Retrieves a short description of an object using the invariant locale.
     *
     * @param object The starting point.
     * @return The description.
     */
    public static String describe(Object object) {
        if (object == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(object.getClass().getSimpleName());
        builder.append('#');
        builder.append(CezanneStrings.toUpperCaseInvariantLocale(Integer.toHexString(System.identityHashCode(object))));
        if (object instanceof Component) {
            builder.append('"');
            builder.append(((Component) object).getName());
            builder.append('"');
        }
        return builder.toString();
    }
}
