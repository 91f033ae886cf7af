package de.gardarix.bizlaf.menu;

/**
 * One step of a delayed click: its argument, and the wait in milliseconds before the next step.
 * 
 * @param T  the type of the action argument
 */
public class DelayedAction<T> {
	
	// ---------------------------------------------------------------------------
	// fields
	
	protected T argument;
	
	protected int delay;
	
	// ---------------------------------------------------------------------------
	// lifecycle
	
	public DelayedAction(T pArgument, int pDelay) {
		super();
		
		argument = pArgument;
		delay = pDelay;
	}
	
	// ---------------------------------------------------------------------------
	// accessing
	
	public T getArgument() {
		return argument;
	}
	
	public int getDelay() {
		return delay;
	}
}
