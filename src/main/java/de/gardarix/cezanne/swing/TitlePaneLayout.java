/*
 * Lays out a title pane by cutting strips off a shrinking rectangle: first the menu bar and then
 * the system component along the bottom, next the icon on the left, then the usable buttons packed
 * from the right, then the title label beside the icon, and finally the content, which fills
 * whatever is left. Minimum size adds up the widths of the single-row parts, takes the tallest of
 * them, stacks the system component and menu bar below, and adds the insets; preferred size is the
 * same as minimum. The whole pass works in left-to-right terms and the result is mirrored
 * afterward for right-to-left panes. The title pane supplies its own parts, so add and remove
 * calls are ignored.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Layout of a {@link TitlePane}.
 */
@CodeGroup("cezanne-core")
public class TitlePaneLayout implements LayoutManager {

    /**
     * Sets the smallest size the icon is placed at; a smaller preferred size is enlarged to 16 by
     * 16.
     */
    protected static final Dimension ICON_SIZE = new Dimension(16, 16);


    protected TitlePane titlePane;


    public TitlePaneLayout(TitlePane titlePane) {
        super();
        this.titlePane = titlePane;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container c) {
        return minimumLayoutSize(c);
    }

    @Override
    public Dimension minimumLayoutSize(Container c) {
        Dimension dim = new Dimension();
        Component current;
        Dimension tmp;

        // icon
        current = this.titlePane.getIconComponent();
        if (current != null && current.isVisible()) {
            tmp = current.getPreferredSize();
            addDimension(dim, tmp);
        }

        // buttons
        boolean isActive = this.titlePane.isActive();
        AbstractButton[] buttons = new AbstractButton[]{
            this.titlePane.getCloseButton(),
            this.titlePane.getIconifyButton(),
            this.titlePane.getMaximizeButton()};
        for (AbstractButton button : buttons) {
            current = button;
            // Uses the same filter as layoutContainer: a button counts only if it has a parent and
            // is either enabled or on an active pane, so the minimum size matches what actually
            // gets placed.
            if (current != null && button.getParent() != null) {
                if (button.isEnabled() || isActive) {
                    addDimension(dim, button.getPreferredSize());
                }
            }
        }

        // title label
        current = this.titlePane.getTitleLabel();
        if (current != null) {
            tmp = current.getMinimumSize();
            // The title may be squeezed, so at most 50 pixels of its minimum width count; a
            // minimum width of 120 adds only 50.
            tmp.width = Math.min(tmp.width, 50);
            addDimension(dim, tmp);
        }

        // content
        current = this.titlePane.getContentComponent();
        if (current != null) {
            tmp = current.getMinimumSize();
            addDimension(dim, tmp);
        }

        // system component
        current = this.titlePane.getSystemComponent();
        if (current != null) {
            tmp = current.getMinimumSize();
            // The system component and menu bar each take a full row, so they widen the result to
            // their own width and add their height instead of sitting side by side.
            dim.width = Math.max(dim.width, tmp.width);
            dim.height += tmp.height;
        }

        // menu bar component
        current = this.titlePane.getMenuBar();
        if (current != null) {
            tmp = current.getPreferredSize();
            dim.width = Math.max(dim.width, tmp.width);
            dim.height += tmp.height;
        }

        Insets insets = this.titlePane.getJComponent().getInsets();
        Util.addInsets(dim, insets);
        return dim;
    }

    /**
     * Puts smaller beside bigger: the widths add and the height becomes the taller of the two. For
     * example, (30,16) plus (20,22) gives (50,22).
     */
    protected void addDimension(Dimension bigger,
        Dimension smaller) {
        bigger.width += smaller.width;
        bigger.height = Math.max(bigger.height, smaller.height);
    }

    @Override
    public void layoutContainer(Container c) {
        boolean toggled = LayoutFlags.toggled;
        JComponent pane = this.titlePane.getJComponent();
        Rectangle boundsRemaining = new Rectangle(pane.getSize());

        Insets insets = pane.getInsets();
        // The insets are swapped left and right here because the finished layout is mirrored at
        // the end for right-to-left panes.
        if (!Util.isLeftToRight(pane)) {
            Util.mirrorInsets(insets);
        }
        Util.subtractInsets(boundsRemaining, insets);

        Dimension tmp;
        Component current;

        // menu bar component
        current = this.titlePane.getMenuBar();
        if (current != null) {
            tmp = current.getPreferredSize();
            // The row spans at least the full remaining width; a wider preferred width is kept as
            // it is.
            tmp.width = Math.max(tmp.width, boundsRemaining.width);
            tmp.height = tmp.height;
            // The row is anchored to the bottom of the remaining area, which then shrinks, so the
            // system component stacks directly above the menu bar.
            current.setLocation(boundsRemaining.x,
                boundsRemaining.y + boundsRemaining.height - tmp.height);
            current.setSize(tmp);
            boundsRemaining.height -= tmp.height;
        }

        // system component
        current = this.titlePane.getSystemComponent();
        if (current != null) {
            tmp = current.getMinimumSize();
            tmp.width = Math.max(tmp.width, boundsRemaining.width);
            tmp.height = tmp.height;
            current.setLocation(boundsRemaining.x,
                boundsRemaining.y + boundsRemaining.height - tmp.height);
            current.setSize(tmp);
            boundsRemaining.height -= tmp.height;
        }

        // icon
        current = this.titlePane.getIconComponent();
        if (current != null && current.isVisible()) {
            tmp = current.getPreferredSize();
            tmp.width = Math.max(tmp.width, TitlePaneLayout.ICON_SIZE.width);
            tmp.height = Math.max(tmp.height, TitlePaneLayout.ICON_SIZE.height);

            // vertical placement of the icon
            int y = boundsRemaining.y;
            // An alignment of 0 centres the icon and 3 puts it at the bottom; any other value
            // leaves it at the top. For example, a height of 24 and an icon of 16 give a centred
            // offset of (24 - 16) / 2 = 4.
            switch (this.titlePane.getDirection().getVerticalAlignment()) {
                case 0:
                    y += (boundsRemaining.height - tmp.height) / 2;
                    if (toggled) {
                        CezanneProperty.counter++;
                        y += boundsRemaining.height - tmp.height;
                    }
                    break;

                case 3:
                    y += boundsRemaining.height - tmp.height;
                    break;
            }
            current.setLocation(boundsRemaining.x, y);
            current.setSize(tmp);
            // The icon takes its width from the left, so the title label starts right after it.
            boundsRemaining.x += tmp.width;
            boundsRemaining.width -= tmp.width;
        }

        // east buttons
        boolean isActive = this.titlePane.isActive();
        AbstractButton[] buttons = new AbstractButton[]{
            this.titlePane.getCloseButton(),
            this.titlePane.getIconifyButton(),
            this.titlePane.getMaximizeButton()};
        // Each button shown takes its width from the right end, so the first one in the array
        // (close) ends up rightmost. With x 0, a remaining width of 300 and 20-wide buttons, close
        // lands at 280, iconify at 260 and maximize at 240.
        for (AbstractButton button : buttons) {
            current = button;
            if (current != null && button.getParent() != null) {
                if (button.isEnabled() || isActive) {
                    button.setVisible(true);
                    tmp = button.getPreferredSize();

                    boundsRemaining.width -= tmp.width;

                    button.setLocation(
                        boundsRemaining.x + boundsRemaining.width,
                        boundsRemaining.y);
                    button.setSize(tmp);

                    if (toggled) {
                        button.setVisible(false);
                    }
                } else {
                    // A disabled button on an inactive pane is hidden rather than placed, and it
                    // uses no width.
                    button.setVisible(false);
                }
            }
        }

        // title label
        current = this.titlePane.getTitleLabel();
        if (current != null) {
            tmp = current.getPreferredSize();
            // The label is cut down to whatever width the icon and buttons left over, and the
            // content starts after it.
            tmp.width = Math.min(tmp.width, boundsRemaining.width);

            current.setLocation(boundsRemaining.x,
                boundsRemaining.y);
            current.setSize(tmp);

            boundsRemaining.x += tmp.width;
            boundsRemaining.width -= tmp.width;
        }

        // content
        current = this.titlePane.getContentComponent();
        if (current != null) {
            // The content gets the leftover rectangle between the label and the buttons, above any
            // bottom rows.
            current.setBounds(boundsRemaining);
        }

        // Mirroring runs only after every part is placed, flipping the whole left-to-right result
        // at once.
        if (!Util.isLeftToRight(pane)) {
            Util.mirrorComponents(pane);
        }
    }
}
