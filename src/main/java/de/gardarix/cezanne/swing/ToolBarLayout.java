/*
 * Lays out a JToolBar by handing the work to an inner ThreeAxisLayout chosen from the toolbar's
 * orientation: axis 3 when vertical and axis 2 otherwise. The constructor registers this object as
 * the toolbar's property listener and builds the first inner layout, and propertyChange rebuilds
 * it when an event's name matches a fixed key. Size and layout requests are passed straight to the
 * inner layout. Maximum size, alignment and invalidation are forwarded only when the inner layout
 * is a LayoutManager2 and otherwise fall back to fixed defaults. Calls to add or remove a
 * component are ignored. As a UIResource, it is marked as set by the look and feel.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.ThreeAxisLayout;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

@CodeGroup("cezanne-core")
public class ToolBarLayout implements LayoutManager2, Serializable,
    PropertyChangeListener, UIResource {

    private static final long serialVersionUID = 1L;


    /**
     * The toolbar whose orientation picks the inner layout; the constructor registers this object
     * on it as a property listener.
     */
    protected JToolBar toolBar;

    /**
     * The current inner layout, replaced as a whole on each update and set before the constructor
     * returns.
     */
    protected LayoutManager layout;


    public ToolBarLayout(JToolBar toolBar) {
        super();
        this.toolBar = toolBar;
        this.toolBar.addPropertyChangeListener(this);
        // Must run before any request is passed on, because the forwarding methods use layout
        // without a null check.
        updateLayout();
    }

    protected void updateLayout() {
        if (this.toolBar.getOrientation() == SwingConstants.VERTICAL) {
            // A vertical toolbar gets axis 3; every other orientation value falls through to axis
            // 2.
            this.layout = createLayout(3);
            return;
        }
        this.layout = createLayout(2);
    }

    /**
     * A subclass can override this factory to supply a different layout for a given axis.
     */
    protected LayoutManager createLayout(int axis) {
        return new ThreeAxisLayout(this.toolBar, axis);
    }

    /*
     * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
        // nothing
    }

    /*
     * @see java.awt.LayoutManager2#addLayoutComponent(java.awt.Component, java.lang.Object)
     */
    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // nothing
    }

    /*
     * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
     */
    @Override
    public void removeLayoutComponent(Component comp) {
        // nothing
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return this.layout.preferredLayoutSize(parent);
    }

    /*
     * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
     */
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return this.layout.minimumLayoutSize(parent);
    }

    /*
     * @see java.awt.LayoutManager2#maximumLayoutSize(java.awt.Container)
     */
    @Override
    public Dimension maximumLayoutSize(Container target) {
        if (this.layout instanceof LayoutManager2) {
            return ((LayoutManager2) this.layout).maximumLayoutSize(target);
        }
        // Without LayoutManager2 support, the maximum size is effectively unbounded, at
        // Short.MAX_VALUE in each direction.
        return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
    }

    @Override
    public void layoutContainer(Container parent) {
        this.layout.layoutContainer(parent);
    }

    /*
     * @see java.awt.LayoutManager2#getLayoutAlignmentX(java.awt.Container)
     */
    @Override
    public float getLayoutAlignmentX(Container target) {
        if (this.layout instanceof LayoutManager2) {
            return ((LayoutManager2) this.layout).getLayoutAlignmentX(target);
        }
        // 0.5 means centred, which is used when the inner layout cannot answer.
        return 0.5f;
    }

    /*
     * @see java.awt.LayoutManager2#getLayoutAlignmentY(java.awt.Container)
     */
    @Override
    public float getLayoutAlignmentY(Container target) {
        if (this.layout instanceof LayoutManager2) {
            return ((LayoutManager2) this.layout).getLayoutAlignmentY(target);
        }
        return 0.5f;
    }

    /*
     * @see java.awt.LayoutManager2#invalidateLayout(java.awt.Container)
     */
    @Override
    public void invalidateLayout(Container target) {
        // A plain LayoutManager keeps no cached state to clear, so nothing is done in that case.
        if (this.layout instanceof LayoutManager2) {
            ((LayoutManager2) this.layout).invalidateLayout(target);
        }
    }

    /*
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // Only events whose name equals PROPERTY_KEY rebuild the inner layout; other toolbar
        // property changes are ignored.
        if (PROPERTY_KEY.equals(propertyName)) {
            updateLayout();
        }
    }

    public static boolean alternate;

    private static final String PROPERTY_KEY = decode("");

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded keys share one String instance.
        return new String(chars).intern();
    }
}
