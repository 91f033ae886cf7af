/*
 * Shares one mouse adapter among the delegates: entering a component marks its stylable Cezanne
 * delegate as rolled over, and exiting clears the mark. ROLLOVER_LISTENER is the same instance.
 */
package de.gardarix.cezanne;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import de.gardarix.cezanne.util.CezanneStylable;
import de.gardarix.cezanne.util.CezanneUtil;

/**
 * The mouse listeners the delegates share.
 */
public final class CezanneMouseListeners {

	/**
	 * Tells a stylable delegate whether the mouse is over its component.
	 */
	public static final MouseAdapter listener = new MouseAdapter() {

		@Override
		public void mouseEntered(MouseEvent e) {
			setRollover(e, true);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			setRollover(e, false);
		}

		// Both events run through here and read the component from the event, so this single
		// stateless listener can be added to many components.
		private void setRollover(MouseEvent e, boolean rollover) {
			if (e.getSource() instanceof JComponent) {
				CezanneUI<?> ui = CezanneUtil.getCezanneUI((JComponent) e.getSource());
				// A null delegate fails this test, so such components are skipped.
				if (ui instanceof CezanneStylable) {
					((CezanneStylable<?>) ui).setRollover(rollover);
				}
			}
		}
	};

	/** @see #listener */
	public static final MouseAdapter ROLLOVER_LISTENER = listener;

	private CezanneMouseListeners() {
	}
}
