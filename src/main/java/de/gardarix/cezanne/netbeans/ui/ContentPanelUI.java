/*
 * Lets a panel keep its own layout manager while children that CezanneStylable reports as stylable
 * are re-centred vertically in their slots. An ancestor listener, added with the other listeners,
 * calls wrapLayout once the panel gets an ancestor. wrapLayout replaces a layout that is not a
 * LayoutManager2 with a VerticalCenteringLayout delegating to it, remembers the original, and
 * removes the listener. uninstallUI restores the remembered layout. The static
 * TabControlPanel.earlyExit flag changes both the wrapping path and how many children
 * layoutContainer visits.
 */
package de.gardarix.cezanne.netbeans.ui;

import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneStylable;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Panel UI which wraps the panel's layout to center stylable components vertically.
 * 
 */
@CodeGroup("cezanne-netbeans")
public class ContentPanelUI extends CezannePanelUI implements LayoutInstaller {

    @Override
    protected void installListeners() {
        super.installListeners();
        
        JPanel panel = getJComponent();
        
        // The listener holds this UI, and it is kept in a field so detachAncestorListener can
        // remove it.
        ancestorListener = new AncestorAddedListener(this);
        panel.addAncestorListener(ancestorListener);
    }

    
    @Override
    protected void uninstallListeners() {
        // If wrapLayout has already run, the field is null and this call does nothing.
        detachAncestorListener();
        
        super.uninstallListeners();
    }
    
    
    /**
     * Add a layout wrapper which automatically centers components on the vertical axis.
     * The ancestor listener is removed afterwards in every case.
     */
    protected void wrapLayout() {
        // The flag is read once into a local, so every check in this method sees the same value.
        int earlyExit = TabControlPanel.earlyExit;
        JPanel panel = getJComponent();
        LayoutManager layoutManager = panel.getLayout();
        
        // With a null layout, nothing is wrapped, strings[0] is logged and the listener is still
        // removed.
        if (layoutManager == null) {
            // no layout to wrap
            logger.warn(this, strings[0]);
        } else {
            // The wrapper implements only LayoutManager, so constraints given through
            // LayoutManager2 would never reach the delegate; such layouts are left unwrapped.
            if (!(layoutManager instanceof LayoutManager2)) {
                // wrap the original layout
                originalLayout = layoutManager;
                panel.setLayout(new VerticalCenteringLayout(layoutManager));
                // When the flag is zero, wrapping ends here with no warning. When it is non-zero,
                // control falls through, and both warnings are logged even though the layout was
                // wrapped.
                if (earlyExit == 0) {
                    detachAncestorListener();
                    return;
                }
            }
            // layouts with constraints are not wrapped
            logger.warn(this, strings[1]);
            if (earlyExit != 0) {
                logger.warn(this, strings[0]);
            }
        }

        // Reached for null layouts, for LayoutManager2 layouts and, when earlyExit is non-zero,
        // for wrapped layouts.
        detachAncestorListener();
    }
    
    
    @Override
    public void uninstallUI(JComponent component) {
        // The layout is restored only if it was wrapped; originalLayout itself is not cleared.
        if (originalLayout != null) {
            getJComponent().setLayout(originalLayout);
        }
        
        super.uninstallUI(component);
    }


    /**
     * Helper method which removes the ancestor listener (if not null).
     */
    protected void detachAncestorListener() {
        // The null check means repeat calls are harmless; wrapLayout and uninstallListeners both
        // call this.
        if (ancestorListener == null) {
            return;
        }
        
        getJComponent().removeAncestorListener(ancestorListener);
        ancestorListener = null;
    }
    
    
    // ==========================================================================================
    
    
    /**
     * Layout which re-centers a component's content vertically.
     * 
     */
    protected static class VerticalCenteringLayout implements LayoutManager {

        /**
         * Create a new vertical centering layout.
         *
         * @param layoutManager Original layout used.
         */
        public VerticalCenteringLayout(LayoutManager layoutManager) {
            // Rejecting null here lets every delegating method skip its own check.
            if (layoutManager == null) {
                throw new NullPointerException(NULL_LAYOUT_MESSAGE);
            }
            delegate = layoutManager;
        }

        
        @Override
        public void addLayoutComponent(String name, Component component) {
            delegate.addLayoutComponent(name, component);
        }

        
        @Override
        public void layoutContainer(Container container) {
            int earlyExit = TabControlPanel.earlyExit;
            // The delegate positions all children first; stylable ones are then narrowed to their
            // preferred height inside the slot the delegate gave them.
            delegate.layoutContainer(container);
            for (Component component : container.getComponents()) {

                // Components that are not JComponents keep the delegate's bounds.
                if (component instanceof JComponent) {
                    try {
                        if (CezanneStylable.isStylable((JComponent)component)) {
                            // center the component vertically at its preferred height
                            Dimension size = component.getPreferredSize();
                            Rectangle viewBounds = component.getBounds();
                            // Example: a slot at y=10 with height 30 and a preferred height of 20
                            // becomes y=15, height 20. A taller preferred height of 40 gives y=5,
                            // and integer division truncates odd differences.
                            component.setBounds(viewBounds.x, viewBounds.y + ((viewBounds.height - size.height) / 2), viewBounds.width, size.height);
                        }
                    } catch (NullPointerException e) {
                        throw e;
                    }
                }
                // The check comes after the child is handled, so the first child is still centred.
                if (earlyExit != 0) {
                    break;
                }
            }
        }

        
        @Override
        public Dimension minimumLayoutSize(Container container) {
            // Sizes come straight from the delegate, because centring only moves children within
            // their slots.
            return delegate.minimumLayoutSize(container);
        }

        
        @Override
        public Dimension preferredLayoutSize(Container container) {
            return delegate.preferredLayoutSize(container);
        }

        
        @Override
        public void removeLayoutComponent(Component component) {
            delegate.removeLayoutComponent(component);
        }
        
        
        protected LayoutManager delegate;


        /**
         * Uses the same five-position XOR scheme with its own key cycle.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 60;
                        break;
                    case 1:
                        key = 17;
                        break;
                    case 2:
                        key = 127;
                        break;
                    case 3:
                        key = 124;
                        break;
                    default:
                        key = 96;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
        
        /**
         * This is the message for the constructor's NullPointerException.
         */
        private static final String NULL_LAYOUT_MESSAGE;
        static { NULL_LAYOUT_MESSAGE = decode("");
         }
        
    }
    
    
    /**
     * Calls wrapLayout() when an ancestor is added.
     */
    protected static class AncestorAddedListener implements AncestorListener {

        public AncestorAddedListener(ContentPanelUI panel) {
            this.panel = panel;
        }
        
        @Override
        public void ancestorAdded(AncestorEvent event) {
            // wrapLayout removes this listener, so in practice the call happens on the first
            // ancestor addition only.
            panel.wrapLayout();
        }

        
        @Override
        public void ancestorRemoved(AncestorEvent event) {}
        
        @Override
        public void ancestorMoved(AncestorEvent event) {}
        
        
        protected ContentPanelUI panel;
        
    }
    
    
    // ==========================================================================================
    
    
    protected AncestorListener ancestorListener;
    /**
     * Null until wrapLayout wraps a layout.
     */
    protected LayoutManager originalLayout;


    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    
	/**
	 * strings[0] is logged for a missing layout and strings[1] for a layout that is left
	 * unwrapped.
	 */
	private static final String[] strings = new String[2];
	static { strings[0] = decode("");
	strings[1] = decode(""); }
	protected static final Logger logger = Logger.getLogger(ContentPanelUI.class);
    
}
