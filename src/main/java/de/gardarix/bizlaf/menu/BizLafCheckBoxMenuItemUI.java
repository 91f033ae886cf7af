package de.gardarix.bizlaf.menu;

import de.gardarix.cezanne.swing.CezanneCheckBoxMenuItemUI;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuDragMouseListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;

/**
 * Each enabled click goes through the shared ClickState dispatcher before the base click is
 * considered, and a click that arrives while a run is in progress is dropped.
 */
@ReflectionTarget
public class BizLafCheckBoxMenuItemUI extends CezanneCheckBoxMenuItemUI {

	// ---------------------------------------------------------------------------
	// creation
	
	@ReflectionTarget
	public static ComponentUI createUI(JComponent pComponent) {
		// Each call returns a new instance. pComponent is not used here.
		return new BizLafCheckBoxMenuItemUI(); 
	}
	
	// ---------------------------------------------------------------------------
	// interface MenuUI
	
	@Override
	protected void doClick(MenuSelectionManager pMsm) {
		
		// executed in EDT
		
		if (getJComponent().isEnabled()) {
			
			// see DelayedClickDispatcher#actionPerformed(ActionEvent)
			
			// -> a click is already in progress, but not yet finished but pending
			// -> ignore further actions until the original one is done...
			if (ClickState.dispatcher.isRunning()) {
				// ... and ignore, that current action, too
				return;
			}
			
			// start runs the first queued action synchronously, so the handler may already have
			// run when this returns. The PendingClick is created only after the running check, so
			// a dropped click is never counted.
			ClickState.dispatcher.start(new PendingClick(this, pMsm));
			// The flag is read live after start, so a change made by the first handler call is
			// seen here. The base click only happens while suppressing.
			if (!DelayedClickDispatcher.suppressing) {
				// ... and ignore, that current action, too
				return;
			}
		}	
		
		// Disabled items always get the base click and never touch the dispatcher.
		super.doClick(pMsm);
	}
	
	// ---------------------------------------------------------------------------
	// helper methods
	
	@Override
	protected MouseInputListener createMouseInputListener(JComponent pComponent) {
		// The inherited listener is created first and handed to the wrapper.
		return new DelegatingMouseListener(super.createMouseInputListener(pComponent));
	}
	
	@Override
	protected MenuDragMouseListener createMenuDragMouseListener(JComponent pComponent) {
		return new MenuDragHandler(super.createMenuDragMouseListener(pComponent));
	}
	
}
