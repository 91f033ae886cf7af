/*
 * Tracks the mouse over a tabbed pane for its UI delegate: entering and moving pass the pointer
 * position so the delegate can update the rollover tab, exiting clears it, and a press on an
 * enabled tab selects that tab or, when it is already selected, requests focus.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

@CodeGroup("cezanne-core")
public class CezanneTabbedPaneMouseHandler extends MouseAdapter {
	
	protected CezanneTabbedPaneUI ui;
	
	protected JTabbedPane tabbedPane;
	
	public CezanneTabbedPaneMouseHandler(CezanneTabbedPaneUI ui) {
		this.ui = ui;
		// The pane is fetched once here, so the UI must already hold its component when this
		// handler is built.
		this.tabbedPane = this.ui.getJComponent();
    }
    
    @Override
    public void mouseEntered(MouseEvent e) {
    	this.ui.updateRolloverTab(e.getX(), e.getY());
    }
    
    @Override
    public void mouseMoved(MouseEvent e) {
    	this.ui.updateRolloverTab(e.getX(), e.getY());
    }
    
    @Override
    public void mouseExited(MouseEvent e) {
    	// -1 marks that no tab is under the pointer.
    	this.ui.setRolloverTab(-1);
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
    	if (!this.tabbedPane.isEnabled()) {
            return;
        }
    	
    	int tabIndex = this.ui.tabForCoordinate(this.tabbedPane, e.getX(), e.getY());
       
    	// A negative index, meaning the press hit no tab, is ignored, as is a press on a disabled
    	// tab.
    	if (tabIndex >= 0 && this.tabbedPane.isEnabledAt(tabIndex)) {
    		if (tabIndex != this.tabbedPane.getSelectedIndex()) {
    			this.tabbedPane.setSelectedIndex(tabIndex);
    		} else if (this.tabbedPane.isRequestFocusEnabled()) {
    			this.tabbedPane.requestFocus();
    		}
    	}
    }
}
