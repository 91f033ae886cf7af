/*
 * Turns a button's split direction into a small index that other code uses to pick an arrow
 * direction or a region name. The raw direction is read by reflection from one of two classes
 * loaded through CezanneClassLoader. getDirectionIndex looks up both accessor methods once into
 * static fields, tries the primary one first, falls back to the other, and translates the raw
 * value with a fixed table. getArrowDirection starts from the placement of the enclosing
 * JideTabbedPane, found by getTabPlacementDirection, and overrides it for indexes 0 and 1 based on
 * orientation and component direction. Class and method names come from the STRINGS table.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;

@SuppressWarnings("nls")
@CodeGroup("cezanne-jide-common")
public class SplitButtonHelper {
    /**
     * Set after the first lookup attempt whether or not either method was found, so failed lookups
     * are not retried.
     */
    protected static boolean initialized;
    protected static Method fallbackMethod;
    /**
     * Tried before fallbackMethod. Both lookups use STRINGS[1] as a method name that takes no
     * parameters.
     */
    protected static Method primaryMethod;

    public static int getDirectionIndex(AbstractButton button) {
        // Resolve the index accessors reflectively once; either may be missing.
        if(!initialized) {
            try {
                // Any Throwable, such as a missing class or method, leaves the field null; if
                // neither method is found the index ends up as -1.
                fallbackMethod = CezanneClassLoader.get().loadClass(STRINGS[2]).getMethod(STRINGS[1]);
            } catch(Throwable t) {}

            try {
                primaryMethod = CezanneClassLoader.get().loadClass(STRINGS[0]).getMethod(STRINGS[1]);
            } catch(Throwable t) {}

            initialized = true;
        }

        // -1 means unknown. Each accessor is called only while the value is still unknown, so a
        // primary result other than -1 wins.
        int direction = -1;

        // A failed invoke, a null result or a non-Integer result is swallowed and leaves direction
        // unchanged.
        try {
            if(direction == -1 && primaryMethod != null) {
                direction = ((Integer)primaryMethod.invoke(button)).intValue();
            }
        } catch(Throwable t) {}
        try {
            if(direction == -1 && fallbackMethod != null) {
                direction = ((Integer)fallbackMethod.invoke(button)).intValue();
            }
        } catch(Throwable t) {}

        // Raw 0 maps to 3, 1 and 4 map to 1, 2 and 3 map to 0, and 5 maps to 2; any other value,
        // including -1, gives -1. For example, raw 4 yields index 1.
        switch( direction) {
        case 0:
            return 3;

        case 1:
        case 4:
            return 1;

        case 2:
        case 3:
            return 0;

        case 5:
            return 2;
        }

        return -1;
    }

    /**
     * Returns the tab placement direction unless the index is 0 or 1. For index 0 on a NORTH or
     * SOUTH pane the arrow points WEST when left-to-right and EAST otherwise; on any other
     * placement it points NORTH. Index 1 mirrors this with EAST, WEST and SOUTH. The result is
     * null when no tabbed pane is found and the index is neither 0 nor 1.
     */
    public static CezanneDirection getArrowDirection(AbstractButton button) {
        CezanneDirection direction = getTabPlacementDirection(button);
        // A null placement counts as not horizontal, so indexes 0 and 1 then give NORTH and SOUTH.
        boolean horizontal = (direction == CezanneDirection.NORTH) || (direction == CezanneDirection.SOUTH);
        boolean leftToRight= Util.isLeftToRight(button);

        switch(getDirectionIndex(button)) {
        case 0: {
            if(horizontal) {
                direction = leftToRight ? CezanneDirection.WEST : CezanneDirection.EAST;
            } else {
                direction = CezanneDirection.NORTH;
            }

            break;
        }
        case 1: {
            if(horizontal) {
                direction = leftToRight ? CezanneDirection.EAST : CezanneDirection.WEST;
            } else {
                direction = CezanneDirection.SOUTH;
            }

            break;
        }
        }

        return direction;
    }

    protected static CezanneDirection getTabPlacementDirection(AbstractButton button) {
        Component c = button.getParent();
        // With legacyLayout set, the loop checks only the direct parent and then stops; otherwise
        // it walks up all ancestors until it finds a JideTabbedPane or runs out.
        boolean singleStepUp = CezanneJideTabbedPaneUI.legacyLayout;
        CezanneDirection dir = null;

        while(c != null) {
            if(c instanceof JideTabbedPane) {
                dir = CezanneDirection.fromSwingConstant(((JideTabbedPane)c).getTabPlacement());
                break;
            }

            c = c.getParent();

            if(singleStepUp) {
                break;
            }
        }

        return dir;
    }

    /**
     * Indexes 0 and 1 share one region name, while 2 and 3 each have their own. Index -1 gives
     * null, which is returned to callers as is.
     */
    public static String getRegionName(AbstractButton button) {
        switch(getDirectionIndex(button)) {
        case 0:
        case 1: {
            return STRINGS[4];
        }
        case 2: {
            return STRINGS[3];
        }
        case 3: {
            return STRINGS[5];
        }
        }

        return null;
    }

    /**
     * Slots 0 and 2 name the classes that hold the accessor, slot 1 names the accessor method, and
     * slots 3 to 5 are region names.
     */
    private static final String[] STRINGS;

    static {
        // Fills slots 0 to 5 in order, one pass per slot. Each pass XORs the characters of its
        // text with a key chosen by position modulo 5, interns the result and stores it at index.
        // The first pass has next -1 and fills slot 0. The pass with current 4 fills slot 5 and
        // publishes the array.
        String[] strings = new String[6];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while(true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while(true) {
                if(state == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while(true) {
                        char ch = work[offset];
                        int key;
                        switch(position % 5) {
                        case 0:
                            key = 102;
                            break;
                        case 1:
                            key = 123;
                            break;
                        case 2:
                            key = 97;
                            break;
                        case 3:
                            key = 78;
                            break;
                        default:
                            key = 43;
                            break;
                        }
                        work[offset] = (char)(ch ^ key);
                        position++;
                        if((end = end) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = end;
                    }
                    state = 1;
                    continue;
                }
                if((end = end) <= position) {
                    String decoded = new String(buffer).intern();
                    int remaining = end;
                    switch(current) {
                    case 0:
                        target[index] = decoded;
                        target = strings;
                        index = 2;
                        encoded = "";
                        next = 1;
                        continue decode;
                    case 1:
                        target[index] = decoded;
                        target = strings;
                        index = 3;
                        encoded = "";
                        next = 2;
                        continue decode;
                    case 2:
                        target[index] = decoded;
                        target = strings;
                        index = 4;
                        encoded = "";
                        next = 3;
                        continue decode;
                    case 3:
                        target[index] = decoded;
                        target = strings;
                        index = 5;
                        encoded = "";
                        next = 4;
                        continue decode;
                    case 4:
                        target[index] = decoded;
                        STRINGS = strings;
                        break decode;
                    default:
                        target[index] = decoded;
                        target = strings;
                        index = 1;
                        encoded = "";
                        next = 0;
                        continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
