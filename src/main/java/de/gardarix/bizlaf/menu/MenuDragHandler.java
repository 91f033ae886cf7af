/*
 * Forwards each of the four menu drag callbacks, unchanged and on the calling thread, to the
 * listener given at construction, so a subclass can override a single callback and leave the rest
 * with that listener. The delegate is never checked, so a null listener makes each event throw a
 * NullPointerException.
 */
package de.gardarix.bizlaf.menu;

import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuDragMouseListener;

/**
 * Hands the menu drag events on to the listener of the base UI.
 */
public class MenuDragHandler implements MenuDragMouseListener {
	
	// ---------------------------------------------------------------------------
	// fields
	
	protected MenuDragMouseListener delegate;
	
	// ---------------------------------------------------------------------------
	// lifecycle
	
	public MenuDragHandler(MenuDragMouseListener pDelegate) {
		super();
		
		delegate = pDelegate;
	}
	
	// ---------------------------------------------------------------------------
	// implementing interface MenuDragMouseListener
	
	@Override
	public void menuDragMouseEntered(MenuDragMouseEvent pE) {
		delegate.menuDragMouseEntered(pE);
	}
	
	@Override
	public void menuDragMouseExited(MenuDragMouseEvent pE) {
		delegate.menuDragMouseExited(pE);
	}
	
	@Override
	public void menuDragMouseDragged(MenuDragMouseEvent pE) {
		delegate.menuDragMouseDragged(pE);
	}
	
	@Override
	public void menuDragMouseReleased(MenuDragMouseEvent pE) {
		delegate.menuDragMouseReleased(pE);
	}
}
