package de.gardarix.bizlaf.menu;

/**
 * Handles the actions a {@link DelayedClickDispatcher} hands on, one at a time.
 * 
 * @param T  the type of the action arguments
 * @param U  the type of the delayed arguments
 */
public interface ActionHandler<T, U> {
	
	void handle(DelayedAction<T> pAction, U pArgument);
}
