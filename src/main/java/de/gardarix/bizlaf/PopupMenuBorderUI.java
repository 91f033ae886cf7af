/*
 * Supplies a popup menu UI that, after the inherited style install, wraps a missing or UI-resource
 * popup border in a PopupMenuBorder. The wrapper paints through the wrapped border and reports its
 * insets. For a popup using CezannePopupMenuLayout whose children are all menu elements or
 * separators, it sets the left and right insets to zero and takes 2 off the bottom inset. An empty
 * popup with that layout also counts as menu-only, because the loop finds no other child.
 */
package de.gardarix.bizlaf;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.scaling.ScalingBorder;
import de.gardarix.cezanne.swing.CezannePopupMenuUI;
import de.gardarix.cezanne.swing.popupmenu.CezannePopupMenuLayout;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuElement;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * Popup menu UI that wraps the popup menu's default (UI resource) border in a
 * {@link PopupMenuBorder}.
 */
public class PopupMenuBorderUI extends CezannePopupMenuUI {

    /**
     * Called through reflection; each call returns a new instance, so no UI object is shared
     * between popups.
     */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new PopupMenuBorderUI();
    }

    /**
     * Delegates painting to the wrapped border and adjusts its insets for popup menus that hold
     * only menu elements and separators.
     */
    protected static class PopupMenuBorder extends AbstractBorder implements ScalingBorder,
            UIResource {

        private static final long serialVersionUID = 1L;

        /**
         * Wrapped border; may be null, in which case the insets are all zero and nothing is
         * painted.
         */
        protected Border border;

        public PopupMenuBorder(Border border) {
            this.border = border;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Insets getBorderInsets(Component c) {
            // A fresh Insets object is passed, so the caller gets its own result rather than the
            // wrapped border's object.
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            if (border == null) {
                if (insets == null) {
                    insets = new Insets(0, 0, 0, 0);
                }
                insets.right = 0;
                insets.bottom = 0;
                insets.left = 0;
                insets.top = 0;
            } else {
                Insets insets2 = border.getBorderInsets(c);
                if (insets == null) {
                    // Without a caller-supplied object, the Insets object returned by the wrapped
                    // border is used as the result and, in the menu-only case below, modified in
                    // place.
                    insets = insets2;
                } else {
                    insets.top = insets2.top;
                    insets.left = insets2.left;
                    insets.bottom = insets2.bottom;
                    insets.right = insets2.right;
                }
                // A popup laid out by CezannePopupMenuLayout that holds only menu elements and
                // separators gets no side insets and a smaller bottom inset
                boolean justMenuItems = false;
                if (c instanceof JPopupMenu) {
                    JPopupMenu jPopupMenu = (JPopupMenu) c;
                    LayoutManager layout = jPopupMenu.getLayout();
                    if (layout instanceof CezannePopupMenuLayout) {
                        justMenuItems = true;
                        // Any child that is neither a MenuElement nor a JSeparator, such as a
                        // plain panel, turns the adjustment off for the whole popup.
                        for (Component currentComponent : jPopupMenu.getComponents()) {
                            if (!((currentComponent instanceof MenuElement) || (currentComponent instanceof JSeparator))) {
                                justMenuItems = false;
                                break;
                            }
                        }
                    }
                }
                if (justMenuItems) {
                    insets.left = 0;
                    insets.right = 0;
                    // Example: wrapped insets top 1, left 1, bottom 4, right 1 become top 1, left
                    // 0, bottom 2, right 0.
                    insets.bottom -= 2;
                }
            }

            return insets;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isBorderOpaque() {
            // Reported non-opaque whatever the wrapped border reports, so Swing does not rely on
            // the border area being filled.
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            if (border != null) {
                border.paintBorder(c, g, x, y, width, height);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void installStyle(CezanneContext<JPopupMenu> context, boolean oldBecauseOfUIChange) {
        super.installStyle(context, oldBecauseOfUIChange);
        JPopupMenu popup = getJComponent();
        Border currentBorder = popup.getBorder();
        // Only default borders (null or UI resource) are wrapped, so a custom border set by
        // application code is left alone. PopupMenuBorder is itself a UIResource, so the second
        // test stops a repeated install from wrapping the wrapper again.
        if ((currentBorder == null || currentBorder instanceof UIResource)
                && !(currentBorder instanceof PopupMenuBorder)) {
            popup.setBorder(new PopupMenuBorder(currentBorder));
        }
    }

}
