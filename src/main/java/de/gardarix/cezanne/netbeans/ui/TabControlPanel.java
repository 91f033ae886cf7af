/*
 * A container that pulls a tab control's existing child components into itself and lays them out
 * with a CezanneStackLayout built from styling. The constructor names the component and installs
 * TabControlPanelUI through setUI. installUI moves the children out of the given container,
 * registers the panel with the TabControlHost, installs the layout and sets the arrow directions
 * for host positions 9 and 10. installStyle reads the direction and gap exposed by the component's
 * getters and rebuilds the layout. The static earlyExit flag, also read by ContentPanelUI,
 * shortens the child loops.
 */
package de.gardarix.cezanne.netbeans.ui;

import de.gardarix.cezanne.CezanneBaseUI;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.netbeans.TabControlHost;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneControlBox;
import de.gardarix.cezanne.util.CezanneStackLayout;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.UIResource;

/**
 * Cezanne-ready version of TabControlPanel.
 * 
 */
@CodeGroup("cezanne-netbeans")
public class TabControlPanel extends JComponent implements UIResource {

	private static final long serialVersionUID = 1L;

    // when non-zero, loops over child components stop after the first one
    public static int earlyExit;
	
    public TabControlPanel(Container container, TabControlHost tabHost) {
        setName(COMPONENT_NAME);
        // JComponent.setUI installs the new UI at once, so the children are moved during
        // construction.
        setTabControlUI(new TabControlPanelUI(container, tabHost));
    }
    
    
    @Override
    public ComponentOrientation getComponentOrientation() {
        // Orientation is fixed whatever the locale or setting, so child order never mirrors.
        return ComponentOrientation.LEFT_TO_RIGHT;
    }

    
    
    /**
     * Style name for this component.
     *
     * @param styleName Style name to use.
     */
    public void setStyleName(String styleName) {
        // The cast selects CezanneUtil's Component overload.
        CezanneUtil.setStyleName((Component)this, styleName);
    }
    
    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }
    
    
    /**
     * Get the UI of this component.
     *
     * @return UI of this component.
     */
    public TabControlPanelUI getTabControlUI() {
        // This throws ClassCastException if another ComponentUI was set through setUI.
        return (TabControlPanelUI)ui;
    }
    
    
    /**
     * Set the UI of this component.
     *
     * @param ui New UI of this component.
     */
    public void setTabControlUI(TabControlPanelUI ui) {
        super.setUI(ui);
    }
    
    
    // ==========================================================================================

    
    
    /**
     * Get this component's direction.
     *
     * @return Direction of the box.
     */
    public CezanneDirection getDirection() {
        // Returns the value from the last installStyle; it is null before any styling.
        return getTabControlUI().getDirection();
    }
    
    
    /**
     * Get this component's gap size.
     *
     * @return Gap between components.
     */
    public int getGap() {
        return getTabControlUI().getGap();
    }

    
    // ==========================================================================================
    
    
    /**
     * Cezanne-ready version of TabControlPanelUI.
     * 
     */
	protected static class TabControlPanelUI extends CezanneBaseUI<TabControlPanel> implements CezannePropertiesTabbedPaneControlBox, PropertyChangeListener {

        /**
         * This is the source of the children moved into the panel.
         */
        protected Container container;
        protected TabControlHost tabHost;
        protected CezanneDirection direction;
        protected int gap;
        
        public TabControlPanelUI(Container container, TabControlHost tabHost) {
            this.container = container;
            this.tabHost = tabHost;
        }
        
        
        @Override
        public void installUI(JComponent component) {
            // Children are added before the layout is installed, and arrow directions are set
            // last, after addChildComponents has handed the panel to the host.
            super.installUI(component);
            
            addChildComponents();
            installLayout();
            updateRegionDirections();
        }
        
        
        @Override
        public void uninstallUI(JComponent component) {
            uninstallLayout();
            
            super.uninstallUI(component);
        }


        protected void installLayout() {
            JComponent component = getJComponent();
            // Only a missing layout or a UIResource layout is replaced; any other layout set on
            // the component is kept.
            if (component.getLayout() == null || component.getLayout() instanceof UIResource) {
                CezanneContext context = getContext();
                CezanneDirection direction = LAYOUT_ORIENTATION.get(context);
                int spacing = LAYOUT_SPACING.get(context);
                CezanneDirection align = LAYOUT_ALIGNMENT.get(context);
                boolean fill = LAYOUT_FILL.get(context);
                // HORIZONTAL gives a horizontal stack, and any other orientation a vertical one.
                component.setLayout(new CezanneStackLayout(direction == CezanneDirection.HORIZONTAL, spacing, align, fill));
            }
        }
        
        
        @Override
        protected void onUninstallHook() {
            // Removes the children that were moved in from the container.
            getJComponent().removeAll();
        }

        
        protected void uninstallLayout() {
            JComponent component = getJComponent();
            if (component.getLayout() instanceof UIResource) {
                // A layout that is not a UIResource is left in place.
                component.setLayout(null);
            }
        }

        
        @Override
        protected void addListeners() {
            super.addListeners();
            
            TabControlPanel panel = getJComponent();
            // A registered mouse listener makes AWT send mouse events to this panel instead of to
            // components beneath it, even though the handler does nothing.
            panel.addMouseListener(sharedMouseHandler);
            panel.addMouseMotionListener(sharedMouseHandler);
        }
        
        
        @Override
        protected void removeListeners() {
            TabControlPanel panel = getJComponent();
            panel.removeMouseListener(sharedMouseHandler);
            panel.removeMouseMotionListener(sharedMouseHandler);
            
            super.removeListeners();
        }


        @Override
        public void installStyle(CezanneContext<TabControlPanel> context, boolean refresh) {
            super.installStyle(context, refresh);
            // DIRECTION and GAP are properties from CezannePropertiesTabbedPaneControlBox, kept
            // for the component's getters.
            direction = DIRECTION.get(context);
            gap = GAP.get(context);
            context.getComponent().doLayout();
            // installLayout changes the layout only when it is missing or a UIResource.
            installLayout();
        }


        @Override
        public CezanneDirection getRegionDirection() {
            // Always NORTH, so updateRegionDirections always takes the horizontal branch.
            return CezanneDirection.NORTH;
        }

        
        public CezanneDirection getDirection() {
            return direction;
        }
        
        
        public int getGap() {
            return gap;
        }
        
        
        protected void addChildComponents() {
            int earlyExit = TabControlPanel.earlyExit;
            TabControlPanel panel = getJComponent();
            for (Component comp : container.getComponents()) {
                // Container.add removes each component from its previous parent. Iterating over
                // the array from getComponents() keeps this loop from being affected by those
                // removals.
                panel.add(comp);
                if (earlyExit != 0) {
                    break;
                }
            }
            // The host is given the panel even when earlyExit stopped the loop early.
            tabHost.setControlPanel(panel);
        }
        
        
        public void updateRegionDirections() {
            CezanneDirection direction = getRegionDirection();
            
            // With NORTH, horizontal is true, so position 9 gets WEST and position 10 gets EAST.
            boolean horizontal = direction == CezanneDirection.NORTH || direction == CezanneDirection.SOUTH;
            final CezanneDirection firstDirection  = horizontal ? CezanneDirection.WEST  : CezanneDirection.NORTH;
            final CezanneDirection secondDirection = horizontal ? CezanneDirection.EAST  : CezanneDirection.SOUTH;
            
            // arrow buttons at positions 9 and 10
            ArrowButtonUI ui = tabHost.getArrowButtonUI(9);
            // The host returns null when it has no arrow UI for that position.
            if (ui != null) {
                ui.setDirection(firstDirection);
            }
            
            ui = tabHost.getArrowButtonUI(10);
            if (ui != null) {
                ui.setDirection(secondDirection);
            }
        }

        
        /**
         * One empty handler instance is shared by every panel.
         */
        protected static MouseInputAdapter sharedMouseHandler = new MouseInputAdapter() {};
	
	}


    /**
     * Uses the same five-position XOR scheme with its own keys; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
	
    /**
     * Holds the UI class ID and the component name.
     */
    private static final String[] strings = new String[2];
    static { strings[0] = decode("");
    strings[1] = decode(""); }

	private static final String UI_CLASS_ID = strings[0];

	private static final String COMPONENT_NAME = strings[1];
    
}
