package de.gardarix.bizlaf.menu;

import de.gardarix.cezanne.swing.CezanneRadioButtonMenuItemUI;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuDragMouseListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
public class BizLafRadioButtonMenuItemUI extends CezanneRadioButtonMenuItemUI {

	// ---------------------------------------------------------------------------
	// creation
	
	@ReflectionTarget
	public static ComponentUI createUI(JComponent pComponent) {
		return new BizLafRadioButtonMenuItemUI(); 
	}
	
	// ---------------------------------------------------------------------------
	// interface MenuUI
	
	@Override
	protected void doClick(MenuSelectionManager pMsm) {
		
		// Snapshot taken before start, whose first handler call runs synchronously. Both the
		// base-click decision and the toggle below use this entry value, not the live flag.
		boolean suppressing = DelayedClickDispatcher.suppressing;
		
		// executed in EDT		
		if (getJComponent().isEnabled()) {
			
			// see DelayedClickDispatcher#actionPerformed(ActionEvent)
			
			// -> a click is already in progress, but not yet finished but pending
			// -> ignore further actions until the original one is done...
			if (! ClickState.dispatcher.isRunning()) {
				// Only reached while idle. A click arriving during a run is dropped here but still
				// takes part in the toggle below.
				ClickState.dispatcher.start(new PendingClick(this, pMsm));
				if (suppressing) {
					// ... and close all menus
					super.doClick(pMsm);
				}
			}
			
		} else {
			
			// Disabled items skip the dispatcher and get the base click.
			super.doClick(pMsm);
		}
		
		// toggle the suppressing state once pending clicks have been counted
		if (ClickState.pendingCount != 0) {
			// Flips relative to the entry value, so any change made meanwhile is overwritten. This
			// runs on every call once the count is non-zero, including disabled and dropped
			// clicks.
			DelayedClickDispatcher.suppressing = ! suppressing;
		}
	}
	
	// ---------------------------------------------------------------------------
	// helper methods
	
	@Override
	protected MouseInputListener createMouseInputListener(JComponent pComponent) {
		return new DelegatingMouseListener(super.createMouseInputListener(pComponent));
	}
	
	@Override
	protected MenuDragMouseListener createMenuDragMouseListener(JComponent pComponent) {
		return new MenuDragHandler(super.createMenuDragMouseListener(pComponent));
	}
	
}
