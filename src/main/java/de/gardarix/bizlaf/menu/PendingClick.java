package de.gardarix.bizlaf.menu;

/**
 * A pending click of a menu item, holding the item and its manager.
 * 
 * @param  T  the type of the clicked item
 * @param  U  the type of the manager, e.g. a MenuSelectionManager
 */
public class PendingClick<T, U> {

	// ---------------------------------------------------------------------------
	// fields

    protected T item;
	
    protected U manager;
    
	// ---------------------------------------------------------------------------
	// lifecycle
	
    public PendingClick(T pItem, U pManager) {
    	super();
    	
    	// Read once at construction. Only clicks created while suppressing are counted, so
    	// creating a PendingClick changes the shared count even before it is dispatched.
    	boolean suppress = DelayedClickDispatcher.suppressing;
    	
    	// No null checks; null item or manager are stored as given.
    	item = pItem;
    	manager = pManager;
    	
    	// count pending clicks while suppressing
    	if (suppress) ClickState.pendingCount ++;
    }
    
	// ---------------------------------------------------------------------------
	// accessing
	
	public T getItem() {
		return item;
	}
    
	public U getManager() {
		return manager;
	}
}
