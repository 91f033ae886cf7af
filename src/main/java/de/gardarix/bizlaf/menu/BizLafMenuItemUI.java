package de.gardarix.bizlaf.menu;

import de.gardarix.cezanne.swing.CezanneMenuItemUI;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuDragMouseListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;

/**
 * Same click routing as the check box item UI: an enabled click goes through the shared
 * dispatcher, and clicks during a run are dropped.
 */
@ReflectionTarget
public class BizLafMenuItemUI extends CezanneMenuItemUI {

	// ---------------------------------------------------------------------------
	// creation
	
	@ReflectionTarget
	public static ComponentUI createUI(JComponent pComponent) {
		// Each call returns a new instance. pComponent is not used here.
		return new BizLafMenuItemUI(); 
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

			// The first handler call happens inside start, before the flag check below. The
			// PendingClick is built only when start will actually run.
			ClickState.dispatcher.start(new PendingClick(this, pMsm));
			// Read after start, so the live value is used, including any change the first handler
			// made.
			if (!DelayedClickDispatcher.suppressing) {
				// ... and ignore, that current action, too
				return;
			}
			// when in doubt, get the current action through
		}	
		
		// Disabled items reach this directly, bypassing the dispatcher and the count.
		super.doClick(pMsm);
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
