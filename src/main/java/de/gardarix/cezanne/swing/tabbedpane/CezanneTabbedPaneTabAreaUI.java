package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneTabArea;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTabbedPane;

/**
 * Renders the area of tabs in the tabbed pane. The tab area consists of all
 * tabs rendered in one row.
 */
@CodeGroup("cezanne-core")
public class CezanneTabbedPaneTabAreaUI extends SubRegionDelegate<CezanneTabbedPaneUI, JTabbedPane> implements CezannePropertiesTabbedPaneTabArea {
	
    /** Containing dimension for the tab area. */
    protected Dimension tabAreaSize;
    
    /** Insets of the tab area. */
    protected Insets tabAreaInsets;
    
    /** Gap between two tabs. */
    protected int tabAreaGap;
    
    /** The tab UI that provides individual tab paintings. */
    protected CezanneTabbedPaneTabUI tabUI;
    
    /**
     * Constructs a new tab area bound to the specified UI delegate. It uses
     * the specified tab UI to paint the individual tabs.
     * 
     * @param componentUI the component UI.
     * @param tabUI the tab UI.
     */
    public CezanneTabbedPaneTabAreaUI(CezanneTabbedPaneUI componentUI, CezanneTabbedPaneTabUI tabUI) {
    	super(componentUI, CezanneSwingRegions.TABBED_PANE_TAB_AREA);
    	
    	this.tabUI = tabUI;
    }
    
    @Override
    public void installStyle(CezanneContext<JTabbedPane> context, boolean highlight) {
    	// look up properties
    	this.tabAreaGap = areaGap.get(context);
    	this.tabAreaInsets = context.getInsets(this.tabAreaInsets);
    	this.tabAreaSize = areaSize.get(context);
    }
    
    /**
     * Retrieves the minimum tab area size of the whole tabbed pane.
     * 
     * @return The minimum tab area size.
     */
    public Dimension getTabAreaSize() {
        return this.tabAreaSize;
    }
    
    /**
     * Returns the empty space between the border of the tab area and the actual
     * tabs.
     * 
     * @return Empty space between tab area and tabs.
     */
    public Insets getTabAreaInsets() {
        return this.tabAreaInsets;
    }
    
    /**
     * 
     * @return Gap between two tabs.
     */
    public int getTabAreaGap() {
        return this.tabAreaGap;
    }
}
