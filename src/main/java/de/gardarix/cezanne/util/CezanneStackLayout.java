/*
 * Lays out a container's visible children in one row or column, each at its preferred size, with a
 * fixed gap between them. computeSize adds up preferred sizes along the stacking axis and takes
 * the largest size across it. The other passes rely on it for their sizes. layoutComponents
 * measures the children the same way. It then has CezanneUtil.align place the whole stack inside
 * the inset area according to the direction, and sets each child's bounds in turn. Both passes go
 * through the two protected hooks, so a subclass that changes what counts as visible or how a
 * child is measured affects sizing and placement alike.
 */
package de.gardarix.cezanne.util;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@CodeGroup("cezanne-core")
public class CezanneStackLayout
        implements LayoutManager {

    /**
     * True stacks children along x from left to right; false stacks them along y from top to
     * bottom.
     */
    protected boolean horizontal;
    protected int gap;
    protected CezanneDirection direction;
    /**
     * When set, a stack whose summed width or height is zero reports 0x0, with no gaps or insets,
     * so it takes no room.
     */
    protected boolean collapseIfEmpty;

    public CezanneStackLayout(boolean aHorizontal, int aGap, CezanneDirection aDir, boolean aCollapseIfEmpty) {
        this.horizontal = aHorizontal;
        this.gap = aGap;
        this.direction = aDir;
        this.collapseIfEmpty = aCollapseIfEmpty;
    }


    /**
     * Children are read from the container on every call, so nothing needs to be tracked when they
     * are added or removed.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * The minimum size and the preferred size are the same value, both taken from computeSize.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return computeSize(parent.getInsets(), parent.getComponents());
    }

    /**
     * Example, horizontal with gap 4 and visible children of 30x10 and 20x16: width is 30+20 plus
     * 2*4, giving 58, and height is the larger 16; insets are added last. Null or invisible
     * children are skipped and add no gap.
     */
    public Dimension computeSize(Insets aInsets, Component[] aChildren) {
        Dimension d = new Dimension();
        int count = 0;
        for (Component child : aChildren) {
            if (!isChildVisible(child)) {
                continue;
            }
            count++;
            Dimension childSize = getChildPreferredSize(child);
            if (horizontal) {
                d.width += childSize.width;
                d.height = Math.max(d.height, childSize.height);
            } else {
                d.height += childSize.height;
                d.width = Math.max(d.width, childSize.width);
            }
        }
        // The check runs before gaps and insets are added, so a container with no visible children
        // also collapses here.
        if (collapseIfEmpty && (d.width == 0 || d.height == 0)) {
            d.width = d.height = 0;
            return d;
        }
        if (horizontal) {
            d.width += count * gap;
        } else {
            d.height += count * gap;
        }
        Util.addInsets(d, aInsets);
        return d;
    }

    public Dimension preferredLayoutSize(Container parent) {
        return computePreferredSize(parent.getInsets(), parent.getComponents());
    }

    /**
     * Subclasses can override this to report a preferred size that differs from the minimum.
     */
    public Dimension computePreferredSize(Insets aInsets, Component[] aChildren) {
        return computeSize(aInsets, aChildren);
    }

    public void layoutContainer(Container parent) {
        // Works in the inner rectangle of the container's current size, not its preferred size.
        Rectangle r = new Rectangle(parent.getSize());
        Util.subtractInsets(r, parent.getInsets());
        boolean rtl = !parent.getComponentOrientation().isLeftToRight();
        layoutComponents(r, parent.getComponents(), rtl);
    }

    public void layoutComponents(Rectangle aContainer, Component[] aChildren, boolean aRTLEnabled) {
        // A container with no area leaves the children's bounds unchanged.
        if (aContainer.width <= 0 || aContainer.height <= 0) {
            return;
        }

        // Works on a copy so that the reversal below leaves the caller's array in its order.
        Component[] children = new Component[aChildren.length];
        System.arraycopy(aChildren, 0, children, 0, aChildren.length);

        // horizontal right-to-left layouts place the children in reverse order
        if (aRTLEnabled && horizontal) {
            int cs = aChildren.length;
            // Example with children A, B, C: i=0 writes A into slot 2 and i=2 writes C into slot
            // 0, giving C, B, A.
            for (int i = 0, c = cs - 1; i < children.length; i++, c--) {
                children[c] = aChildren[i];
            }
        }

        Dimension size = new Dimension();
        List<Dimension> childSizes = new ArrayList<Dimension>();

        int count = 0;
        for (Component child : children) {
            if (!isChildVisible(child)) {
                continue;
            }
            // Sizes are measured once and kept in visiting order, so placement uses exactly the
            // values the stack was aligned with.
            Dimension d = getChildPreferredSize(child);
            childSizes.add(d);

            if (horizontal) {
                size.width += d.width;
                size.height = Math.max(size.height, d.height);
            } else {
                size.height += d.height;
                size.width = Math.max(size.width, d.width);
            }

            count++;
        }

        if (horizontal) {
            // Gaps lie only between children: three children with gap 4 add 8.
            size.width += (count - 1) * gap;
        } else {
            size.height += (count - 1) * gap;
        }

        // Positions the total stack size inside the inner rectangle according to the direction;
        // the returned origin is where the first child goes.
        Rectangle r = CezanneUtil.align(aContainer, size, direction);

        int x = r.x;
        int y = r.y;

        // The size iterator advances only on visible children, matching the skipping in the
        // measuring loop, so each child gets its own cached size.
        Iterator<Dimension> dims = childSizes.iterator();
        for (Component child : children) {
            if (!isChildVisible(child)) {
                continue;
            }
            Dimension d = dims.next();
            if (horizontal) {
                // Children keep their preferred sizes, so in a row children of different heights
                // all share the same top y.
                child.setBounds(x, y, d.width, d.height);
                x += d.width + gap;
            } else {
                child.setBounds(x, y, d.width, d.height);
                y += d.height + gap;
            }
        }
    }

    protected Dimension getChildPreferredSize(Component aChild) {
        return aChild.getPreferredSize();
    }

    protected boolean isChildVisible(Component aChild) {
        return aChild != null && aChild.isVisible();
    }

}
