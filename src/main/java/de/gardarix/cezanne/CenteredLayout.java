/*
 * Lays out only the first child of a container at its preferred size, centered inside the parent's
 * insets and clipped to the space available. Further children are neither sized nor moved.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Layout for one component, which will always be centered on parent's size.
 * 
 * 
 */
@CodeGroup("cezanne-core")
public class CenteredLayout implements LayoutManager, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No bookkeeping is needed because the layout reads the child straight from the parent each
     * time.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Preferred and minimum size are both the child's preferred size adjusted by Util.addInsets
     * with the parent's insets. An empty parent reports 0 by 0.
     */
    public Dimension preferredLayoutSize(Container parent) {
        if (parent.getComponentCount() == 0)
            return new Dimension(0, 0);
        Component c = parent.getComponent(0);
        Dimension prefSize = c.getPreferredSize();
        Util.addInsets(prefSize, parent.getInsets());
        return prefSize;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        if (parent.getComponentCount() == 0)
            return;
        Component c = parent.getComponent(0);
        Dimension prefSize = c.getPreferredSize();
        Rectangle bounds = new Rectangle(parent.getSize());
        Util.subtractInsets(bounds, parent.getInsets());
        // With no insets, a 100 by 50 parent and a 40 by 20 child give x 30 and y 15. A child
        // wider than the space gets offset 0 and is cut to the available width by the min below.
        bounds.x += Math.max(0, (bounds.width - prefSize.width) / 2);
        bounds.y += Math.max(0, (bounds.height - prefSize.height) / 2);
        bounds.width = Math.min(bounds.width, prefSize.width);
        bounds.height = Math.min(bounds.height, prefSize.height);
        c.setBounds(bounds);
    }
}
