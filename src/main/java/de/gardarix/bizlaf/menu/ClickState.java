package de.gardarix.bizlaf.menu;

import de.gardarix.cezanne.CezanneUI;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.MenuSelectionManager;

/**
 * The click state shared by the BizLaf menu item UIs: one dispatcher runs a click in two steps, first
 * closing the menus, then, after a short wait that lets the closed menus repaint, clicking the item.
 */
public class ClickState {
	
	// ---------------------------------------------------------------------------
	// fields
	
	/** The wait in milliseconds between closing the menus and clicking the item. */
	public static final int CLICK_DELAY = 50;
	
	/** The number of clicks created while suppressing. */
	public static int pendingCount;
	
	public static final DelayedClickDispatcher<Boolean, PendingClick<CezanneUI<?>, MenuSelectionManager>> dispatcher =
			new DelayedClickDispatcher<Boolean, PendingClick<CezanneUI<?>, MenuSelectionManager>>(
					ClickState::handle,
					Arrays.asList(new DelayedAction<Boolean>(Boolean.FALSE, CLICK_DELAY), new DelayedAction<Boolean>(Boolean.TRUE, 0)));
	
	// ---------------------------------------------------------------------------
	// helper methods
	
	/**
	 * Closes the menus for an action with argument false, clicks the item for one with argument true.
	 */
	protected static void handle(DelayedAction<Boolean> pAction, PendingClick<CezanneUI<?>, MenuSelectionManager> pClick) {
		if (!pAction.getArgument().booleanValue()) {
			MenuSelectionManager msm = pClick.getManager();
			if (msm == null) {
				msm = MenuSelectionManager.defaultManager();
			}
			msm.clearSelectedPath();
		} else {
			((AbstractButton) pClick.getItem().getJComponent()).doClick(0);
		}
	}
}
