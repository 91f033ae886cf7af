/*
 * Runs a list of delayed actions in order, handing each to the handler together with the argument
 * given to start, and uses a one-shot Swing Timer to wait out each action's delay before the next
 * step. start sets up an iterator and runs the first step at once, and each timer firing calls
 * actionPerformed again. A non-null iterator marks a run in progress, so start does nothing until
 * that run ends. The static suppressing flag stops a run after the current action.
 */
package de.gardarix.bizlaf.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Timer;

/**
 * Dispatches delayed actions.
 * 
 * @param T  the type of the action arguments
 * @param U  the type of the delayed arguments
 */
public class DelayedClickDispatcher<T, U> implements ActionListener {
	
	// ---------------------------------------------------------------------------
	// fields
	
	protected ActionHandler<T, U> handler;
	
	protected List<DelayedAction<T>> actions;
	protected U argument;
	
	protected Iterator<DelayedAction<T>> iterator;
	
	protected Timer timer;
	
	public static boolean suppressing;
	
	// ---------------------------------------------------------------------------
	// lifecycle

	public DelayedClickDispatcher(ActionHandler<T, U> pHandler, List<DelayedAction<T>> pActions) {
		super();
		
		handler = pHandler;
		
		actions = pActions;
		
		// The initial delay is replaced before every timer start, so this value never sets an
		// actual wait.
		timer = new Timer(1000 /* dummy value */, this);
		timer.setRepeats(false);
		timer.setCoalesce(false);
	}
	
	// ---------------------------------------------------------------------------
	// public hooks
	
	public void start(U pArgument) {
		
		if (isRunning()) return;
		
		argument = pArgument;
		
		iterator = actions.iterator();
		
		actionPerformed(null);
	}
	
	public boolean isRunning() {
		return iterator != null;
	}
	
	// ---------------------------------------------------------------------------
	// implementing interface ActionListener
	
	@Override
	public void actionPerformed(ActionEvent pE) {

		if (! iterator.hasNext()) {
			iterator = null;
			return;
		}
		
		DelayedAction<T> action = iterator.next();
		
		// The timer is armed only if another action follows and this one has a positive delay;
		// otherwise the run ends here, e.g. an action with delay 0 ends the run even with actions
		// left.
		if (iterator.hasNext() && (action.getDelay() > 0)) {
		
			// stop dispatching further actions while suppressing
			if (suppressing) {
				iterator = null;
			} else {
				timer.setInitialDelay(action.getDelay());
				timer.start();
			}
			
		} else {
			iterator = null;
		}
	
		handler.handle(action, argument);
	}
}
