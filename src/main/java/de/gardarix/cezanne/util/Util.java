package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * General helpers: geometry, alignment and orientation, component trees, bytes and streams.
 */
@CodeGroup("cezanne-util")
public final class Util {

    /**
     * How often each suppressible problem has been reported.
     */
    private static final Map<String, Integer> reportCounts = new HashMap<String, Integer>();


    private Util() {
    }


    // ---- objects ----

    /**
     * Return true if both are null or equal; arrays are compared by their contents.
     */
    public static boolean equals(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }


    /**
     * Return the value, taken as the type the caller expects, or the default if the value is null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T orDefault(Object value, T defaultValue) {
        return value != null ? (T) value : defaultValue;
    }


    /**
     * Throw a NullPointerException naming the value if it is null.
     *
     * @return The value.
     */
    public static <T> T checkNotNull(String name, T value) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }


    /**
     * Return a copy of the object: a new instance of its class, made by its no-argument
     * constructor, that holds the same field values.
     */
    @SuppressWarnings("unchecked")
    public static <T> T duplicate(T original) {
        try {
            Constructor<?> constructor = original.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T copy = (T) constructor.newInstance();
            for (Class<?> type = original.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(original));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(original.getClass().getName(), e);
        }
    }


    /**
     * Return true once a problem with the given key and source has been reported more than the
     * given number of times; each call counts as a report.
     */
    public static synchronized boolean isSuppressed(String key, Object source, Throwable problem, int maxReports) {
        String id = key + '\u0000' + (source != null ? source : problem.getClass().getName());
        Integer count = reportCounts.get(id);
        int next = count == null ? 1 : count + 1;
        reportCounts.put(id, next);
        return next > maxReports;
    }


    // ---- strings ----

    /**
     * Return the string with its first character in upper case.
     */
    public static String capitalize(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        return s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
    }


    /**
     * Parse "true" or "false" (in any case); null or a blank text gives null.
     *
     * @throws IllegalArgumentException for any other text.
     */
    public static Boolean parseTriStateBoolean(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        if (value.equalsIgnoreCase(Boolean.TRUE.toString())) {
            return Boolean.TRUE;
        }
        if (value.equalsIgnoreCase(Boolean.FALSE.toString())) {
            return Boolean.FALSE;
        }
        throw new IllegalArgumentException(text);
    }


    /**
     * Return the mnemonic stored in the UI defaults under the key: an Integer, or a String that
     * holds a key code; 0 if there is none.
     */
    public static int getMnemonic(String key, Locale locale) {
        Object value = UIManager.get(key, locale);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }


    // ---- bytes and streams ----

    /**
     * Return the characters of the text as bytes in the named charset; an empty text gives no bytes.
     */
    public static byte[] decodeBytes(String text, String charsetName) {
        if (text.isEmpty()) {
            return new byte[0];
        }
        return text.getBytes(Charset.forName(charsetName));
    }


    /**
     * Return true if the data starts with the bytes of the pattern.
     */
    public static boolean bytesMatch(byte[] data, byte[] pattern) {
        if (data == null || pattern == null || data.length < pattern.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (data[i] != pattern[i]) {
                return false;
            }
        }
        return true;
    }


    /**
     * Fill the buffer from the stream.
     *
     * @throws EOFException if the stream ends first.
     */
    public static void readFully(InputStream in, byte[] buffer) throws IOException {
        int offset = 0;
        while (offset < buffer.length) {
            int count = in.read(buffer, offset, buffer.length - offset);
            if (count < 0) {
                throw new EOFException();
            }
            offset += count;
        }
    }


    /**
     * Close, ignoring a failure.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignored
        }
    }


    /**
     * Run the task in a new daemon thread.
     */
    public static Thread startThread(Runnable task) {
        Thread thread = new Thread(task, task.getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
        return thread;
    }


    // ---- geometry ----

    /**
     * Grow the size by the insets.
     */
    public static void addInsets(Dimension size, Insets insets) {
        if (insets != null) {
            size.width += insets.left + insets.right;
            size.height += insets.top + insets.bottom;
        }
    }


    /**
     * Grow the rectangle outwards by the insets.
     */
    public static void addInsets(Rectangle bounds, Insets insets) {
        if (insets != null) {
            bounds.x -= insets.left;
            bounds.y -= insets.top;
            bounds.width += insets.left + insets.right;
            bounds.height += insets.top + insets.bottom;
        }
    }


    /**
     * Add the second insets to the first.
     */
    public static void addInsets(Insets target, Insets insets) {
        if (insets != null) {
            target.top += insets.top;
            target.left += insets.left;
            target.bottom += insets.bottom;
            target.right += insets.right;
        }
    }


    /**
     * Shrink the rectangle inwards by the insets.
     */
    public static void subtractInsets(Rectangle bounds, Insets insets) {
        if (insets != null) {
            bounds.x += insets.left;
            bounds.y += insets.top;
            bounds.width -= insets.left + insets.right;
            bounds.height -= insets.top + insets.bottom;
        }
    }


    /**
     * Shrink the size by the insets.
     */
    public static void subtractInsets(Dimension size, Insets insets) {
        if (insets != null) {
            size.width -= insets.left + insets.right;
            size.height -= insets.top + insets.bottom;
        }
    }


    /**
     * Return the insets of the inner component within the outer one: the distances from each
     * edge of the outer component to the same edge of the inner one.
     */
    public static Insets getRelativeInsets(Container outer, Component inner) {
        Rectangle r = SwingUtilities.convertRectangle(inner.getParent(), inner.getBounds(), outer);
        return new Insets(r.y, r.x, outer.getHeight() - r.y - r.height, outer.getWidth() - r.x - r.width);
    }


    // ---- orientation and mirroring ----

    public static boolean isLeftToRight(Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }


    /**
     * Mirror the rectangle within the container rectangle, horizontally and/or vertically.
     */
    public static void mirror(Rectangle container, Rectangle r, boolean horizontal, boolean vertical) {
        if (horizontal) {
            r.x = container.x + container.x + container.width - r.x - r.width;
        }
        if (vertical) {
            r.y = container.y + container.y + container.height - r.y - r.height;
        }
    }


    /**
     * Mirror the bounds horizontally within the view rectangle.
     */
    public static void mirrorBounds(Rectangle bounds, Rectangle viewRect) {
        mirror(viewRect, bounds, true, false);
    }


    /**
     * Swap the left and right insets.
     */
    public static void mirrorInsets(Insets insets) {
        int left = insets.left;
        insets.left = insets.right;
        insets.right = left;
    }


    /**
     * Mirror the bounds of all children horizontally within the container.
     */
    public static void mirrorComponents(JComponent container) {
        Rectangle area = new Rectangle(container.getWidth(), container.getHeight());
        for (Component child : container.getComponents()) {
            Rectangle bounds = child.getBounds();
            mirror(area, bounds, true, false);
            child.setBounds(bounds);
        }
    }


    /**
     * Return the opposite horizontal alignment (left and right, leading and trailing).
     */
    public static int mirrorAlignment(int alignment) {
        switch (alignment) {
            case SwingConstants.LEFT:
                return SwingConstants.RIGHT;
            case SwingConstants.RIGHT:
                return SwingConstants.LEFT;
            case SwingConstants.LEADING:
                return SwingConstants.TRAILING;
            case SwingConstants.TRAILING:
                return SwingConstants.LEADING;
            default:
                return alignment;
        }
    }


    /**
     * Resolve leading and trailing to left or right by the orientation.
     */
    public static int toAbsoluteAlignment(int alignment, ComponentOrientation orientation) {
        boolean leftToRight = orientation == null || orientation.isLeftToRight();
        switch (alignment) {
            case SwingConstants.LEADING:
                return leftToRight ? SwingConstants.LEFT : SwingConstants.RIGHT;
            case SwingConstants.TRAILING:
                return leftToRight ? SwingConstants.RIGHT : SwingConstants.LEFT;
            default:
                return alignment;
        }
    }


    // ---- component trees ----

    /**
     * Return the nearest ancestor of the given type within the given number of parent steps.
     */
    public static <T> T findAncestor(Component c, Class<T> type, int maxDepth) {
        Component parent = c;
        for (int i = 0; i < maxDepth && parent != null; i++) {
            parent = parent.getParent();
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
        }
        return null;
    }


    /**
     * Return the first descendant of the given type, searched depth first.
     */
    public static <T> T findChildOfType(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = findChildOfType((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /**
     * Return the focus owner if it is the component or lies within it, else null.
     */
    public static Component findFocusOwner(Component c) {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return owner != null && (owner == c || (c instanceof Container && ((Container) c).isAncestorOf(owner))) ? owner : null;
    }


    /**
     * Return true if the window's decoration can be set: a frame or a dialog.
     */
    public static boolean isApplicable(Window window) {
        return window instanceof Frame || window instanceof Dialog;
    }

}
