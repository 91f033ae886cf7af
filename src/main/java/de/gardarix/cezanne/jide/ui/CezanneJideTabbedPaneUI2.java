/*
 * Lays out and sizes the control box that holds a JIDE tabbed pane's arrow and close buttons.
 * installStyle reads every layout setting into fields, and layoutComponents, getMinimumSize and
 * getPreferredSize depend on those fields, so installStyle must run first. layoutComponents places
 * the box next to the tab viewport, then arranges the buttons collected by getTabButtons with
 * TabButtonLayout, then optionally grows the box to include the trailing component. The legacy
 * flag on CezanneJideTabbedPaneUI changes the geometry and limits how many of the pane's children
 * are examined.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneBaseUI;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesArrowButton;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneControlBox;
import de.gardarix.cezanne.util.CezanneStackLayout;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ButtonUI;

@CodeGroup("cezanne-jide-common")
public class CezanneJideTabbedPaneUI2 extends CezanneBaseUI<CezanneJideTabbedPane> implements CezannePropertiesTabbedPaneControlBox,
        PropertyChangeListener
{
    /**
     * An empty adapter shared by every instance; registering it gives the control box mouse
     * listeners, so mouse events land on the box instead of passing through to what lies beneath
     * it.
     */
    protected static MouseInputAdapter mouseHandler = new MouseInputAdapter()
    {};

    /**
     * Pixels by which the control box overlaps the viewport's trailing edge, or extends past its
     * leading edge, in layoutComponents.
     */
    protected int trailingSpacing;

    protected CezanneDirection direction;

    protected boolean scrollTabs;

    protected boolean fillTabs;

    protected CezanneStackLayout buttonLayout;

    protected boolean layoutTrailing;

    protected Dimension minimumTabSize;

    private static final String styleBindingValue;
    static
    {
        styleBindingValue = decode("");
    }

    @Override
    public void installUI(JComponent c)
    {
        super.installUI(c);
    }

    protected JideTabbedPane getTabbedPane()
    {
        return getJComponent().getTabbedPane();
    }

    @Override
    public void installStyle(CezanneContext<CezanneJideTabbedPane> context, boolean isInstallValues)
    {
        super.installStyle(context, isInstallValues);

        direction = directionStyle.get(context);
        trailingSpacing = trailingSpacingProperty.get(context);

        scrollTabs = scrollTabsProperty.get(context);
        fillTabs = fillTabsProperty.get(context);

        // Rebuilt on every style install; the layout is horizontal only when the orientation style
        // is HORIZONTAL.
        buttonLayout = new TabButtonLayout(orientation.get(context) == CezanneDirection.HORIZONTAL,
                layoutGap.get(context), stackDirection.get(context), collapseIfEmpty.get(context));

        layoutTrailing = layoutTrailingProperty.get(context);

        minimumTabSize = minimumTabSizeProperty.get(context);
    }

    @Override
    protected void addListeners()
    {
        super.addListeners();

        getJComponent().addMouseListener(mouseHandler);
        getJComponent().addMouseMotionListener(mouseHandler);
    }

    @Override
    protected void removeListeners()
    {
        // Removed before super.removeListeners, the reverse of the order in addListeners.
        getJComponent().removeMouseListener(mouseHandler);
        getJComponent().removeMouseMotionListener(mouseHandler);

        super.removeListeners();
    }

    @Override
    public CezanneDirection getRegionDirection()
    {
        return CezanneDirection.fromSwingConstant(getTabbedPane().getTabPlacement());
    }

    @Override
    public String getCustomStyleBindingValue()
    {
        return styleBindingValue;
    }

    /**
     * Places the box relative to the pane's scroll viewport. If the pane does not use scroll-tab
     * layout, or has no viewport, the rectangle stays at zero size and position before alignment.
     */
    public void layoutComponents()
    {
        boolean alternate = CezanneJideTabbedPaneUI.legacyLayout;
        CezanneJideTabbedPane tp = getJComponent();
        JideTabbedPane pane = getTabbedPane();

        Insets i = pane.getInsets();
        Rectangle r = new Rectangle();

        if (pane.getTabLayoutPolicy() == JideTabbedPane.SCROLL_TAB_LAYOUT)
        {
            JViewport vp = getViewport();
            if (vp != null)
            {
                // Each break in this labeled block leaves the x range decided. Only the legacy
                // layout falls through to the later placement checks, and those then overwrite x
                // and width.
                horizontal:
                {
                    if (pane.getTabPlacement() == JideTabbedPane.TOP
                            || pane.getTabPlacement() == JideTabbedPane.BOTTOM)
                    {
                        if (tp.getComponentOrientation().isLeftToRight())
                        {
                            // For left-to-right TOP or BOTTOM placement, the box starts just
                            // before the viewport's right edge and runs to the right inset. For
                            // example, a viewport at x 10 with width 300, a trailingSpacing of 4,
                            // a pane width of 400 and a right inset of 2 give x 306 and width 92.
                            r.x = vp.getX() + vp.getWidth() - trailingSpacing;
                            r.width = pane.getWidth() - r.x - i.right;
                            if (pane.getTabTrailingComponent() == null)
                                break horizontal;
                            r.width -= pane.getTabTrailingComponent().getBounds().width;
                            if (!alternate)
                                break horizontal;
                        }

                        // Reached for right-to-left panes, or with the legacy layout when a
                        // trailing component exists; the box then fills from the left inset to
                        // just past the viewport's left edge.
                        r.x = i.left;
                        r.width = vp.getX() - i.left + trailingSpacing;
                        if (!alternate)
                            break horizontal;
                    }

                    if (pane.getTabPlacement() == JideTabbedPane.LEFT)
                    {
                        r.x = i.left;
                        r.width = vp.getWidth();
                        if (alternate)
                        {
                            r.x = vp.getX();
                            r.width = vp.getWidth();
                        }
                    }
                    else
                    {
                        r.x = vp.getX();
                        r.width = vp.getWidth();
                    }
                }

                switch (pane.getTabPlacement())
                {
                case JideTabbedPane.LEFT:
                case JideTabbedPane.RIGHT:
                    // For LEFT and RIGHT placement the box sits below the viewport and reaches the
                    // bottom inset; the legacy layout instead matches the viewport's own vertical
                    // extent.
                    r.y = vp.getY() + vp.getHeight() - trailingSpacing;
                    r.height = pane.getHeight() - i.bottom - r.y;
                    if (alternate)
                    {
                        r.y = vp.getY();
                        r.height = vp.getHeight();
                    }
                    break;

                default:
                    r.y = vp.getY();
                    r.height = vp.getHeight();
                    break;
                }
            }
        }

        // The bounds must be set before layoutButtons runs, because it reads them back from the
        // component. The trailing component is added only afterwards, so the buttons are laid out
        // within the bounds as they were before that growth.
        r = CezanneUtil.align(r, tp.getPreferredSize(), direction);
        tp.setBounds(r);

        layoutButtons(getTabButtons());
        layoutTrailingComponent(tp, r);
    }

    protected void layoutTrailingComponent(CezanneJideTabbedPane tp, Rectangle bounds)
    {
        // The layoutTrailing style disables both the growth and the z-order adjustment.
        if (!layoutTrailing)
            return;
        JideTabbedPane pane = getTabbedPane();
        Component trailingComp = getTabbedPane().getTabTrailingComponent();
        if (trailingComp != null && trailingComp.isVisible())
        {
            switch (pane.getTabPlacement())
            {
            case JideTabbedPane.TOP:
            case JideTabbedPane.BOTTOM:
                // With TOP or BOTTOM placement the box normally grows only in width; the legacy
                // layout also adds the trailing component's height.
                bounds.width += trailingComp.getPreferredSize().width;
                if (CezanneJideTabbedPaneUI.legacyLayout)
                {
                    bounds.height += trailingComp.getPreferredSize().height;
                }
                break;
            case JideTabbedPane.LEFT:
            case JideTabbedPane.RIGHT:
                bounds.height += trailingComp.getPreferredSize().height;
                break;
            default:
                break;
            }
            tp.setBounds(bounds);
        }

        // keep the trailing component in front of this control box
        int idx1 = pane.getComponentZOrder(trailingComp);
        int idx2 = pane.getComponentZOrder(tp);
        if (idx2 < idx1) {
            pane.setComponentZOrder(trailingComp, idx2);
        }
    }

    /**
     * Returns four slots indexed by each button UI's getStyle value. Slots with no matching button
     * stay null; a later button with the same style replaces an earlier one; buttons whose UI is
     * not a StyleSource are ignored.
     */
    public AbstractButton[] getTabButtons()
    {
        boolean alternate = CezanneJideTabbedPaneUI.legacyLayout;
        AbstractButton[] result = new AbstractButton[4];
        Component[] comps = getTabbedPane().getComponents();
        for (Component comp : comps)
        {
            if (comp instanceof AbstractButton)
            {
                AbstractButton button = (AbstractButton) comp;
                ButtonUI ui = button.getUI();
                if (ui instanceof StyleSource)
                {
                    int style = ((StyleSource) ui).getStyle();
                    if (style != -1)
                    {
                        result[style] = button;
                    }
                }
            }
            // With the legacy layout only the pane's first child is examined.
            if (alternate)
                break;
        }
        return result;
    }

    public static class TabButtonLayout extends CezanneStackLayout
    {

        public TabButtonLayout(boolean horizontal, int gap, CezanneDirection stackDirection, boolean collapseInvisible)
        {
            super(horizontal, gap, stackDirection, collapseInvisible);
        }

        /**
         * Styled arrow and close buttons are measured by the arrow size from their own context
         * rather than by their preferred size.
         */
        @Override
        protected Dimension getChildPreferredSize(Component component)
        {
            if (component instanceof AbstractButton)
            {
                ButtonUI ui = ((AbstractButton) component).getUI();
                if (ui instanceof StyleSource)
                {
                    // This cast requires every StyleSource button UI to also be a CezanneUI.
                    CezanneUI cui = (CezanneUI) ui;
                    return CezannePropertiesArrowButton.arrowSizeProperty.get(cui.getContext());
                }
            }
            return component.getPreferredSize();
        }

        @Override
        protected boolean isChildVisible(Component component)
        {
            return isVisibleAndSized(component);
        }

        /**
         * False for null, so the empty slots from getTabButtons count as invisible, and also for a
         * component with zero width or height.
         */
        public static boolean isVisibleAndSized(Component component)
        {
            return component != null && component.isVisible()
                    && component.getWidth() > 0 && component.getHeight() > 0;
        }
    }

    /**
     * Returns the first JViewport child, or null if none is found; with the legacy layout only the
     * first child is checked.
     */
    protected JViewport getViewport()
    {
        boolean alternate = CezanneJideTabbedPaneUI.legacyLayout;
        Component[] comps = getTabbedPane().getComponents();
        for (Component comp : comps)
        {
            if (comp instanceof JViewport)
                return (JViewport) comp;
            if (alternate)
                break;
        }
        return null;
    }

    protected void layoutButtons(AbstractButton[] buttons)
    {
        CezanneJideTabbedPane pane = getJComponent();
        Rectangle bounds = pane.getBounds();
        Util.subtractInsets(bounds, pane.getInsets());

        // The area passed in is the box's bounds minus its insets; the last argument is true when
        // the tabbed pane is right-to-left.
        buttonLayout.layoutComponents(bounds, buttons, !getTabbedPane().getComponentOrientation().isLeftToRight());
    }

    @Override
    public Dimension getPreferredSize(JComponent c)
    {
        // Preferred size equals minimum size, so the box never asks for more room than its buttons
        // and its configured minimum need.
        return getMinimumSize(c);
    }

    @Override
    public Dimension getMinimumSize(JComponent pane)
    {
        // For example, if the buttons need 30x16 and the minimum tab size is 40x12, the result is
        // 40x16.
        Dimension d = buttonLayout.computeSize(getJComponent().getInsets(), getTabButtons());

        // never smaller than the configured minimum size
        d.width = Math.max(d.width, minimumTabSize.width);
        d.height = Math.max(d.height, minimumTabSize.height);

        return d;
    }

    // XOR-decodes an obfuscated string with a rotating five-value key
    private static String decode(String s)
    {
        char[] cs = s.toCharArray();
        for (int pos = 0; pos < cs.length; pos++)
        {
            int key;
            switch (pos % 5)
            {
            case 0:
                key = 91;
                break;
            case 1:
                key = 1;
                break;
            case 2:
                key = 23;
                break;
            case 3:
                key = 9;
                break;
            default:
                key = 18;
                break;
            }
            cs[pos] = (char) (cs[pos] ^ key);
        }
        return new String(cs).intern();
    }
}
