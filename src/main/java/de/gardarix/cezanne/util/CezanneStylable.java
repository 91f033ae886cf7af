package de.gardarix.cezanne.util;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.CezanneCaret;

/**
 * A delegate whose component the user may restyle at run time (a text component): its style says
 * whether it is stylable, and the delegate then listens to the mouse for it.
 *
 * @param <T> the component type
 */
public interface CezanneStylable<T extends JComponent> extends CezanneUI<T> {

	/**
	 * Sets whether the mouse is over the component (and repaints it).
	 */
	void setRollover(boolean rollover);

	/**
	 * @return the bounds the caret repaints, placed by the delegate
	 */
	Rectangle adjustRegionBounds(CezanneCaret caret, Rectangle bounds);

	/**
	 * @return the caret position kept for vertical moves, placed by the delegate
	 */
	Point adjustRegionPoint(CezanneCaret caret, Point pos);

	/** The style value that makes the component stylable. */
	String STYLABLE_KEY = "stylable";

	/**
	 * @return whether the context's style makes its component stylable
	 */
	static boolean get(CezanneContext<?> context) {
		return context.getBoolean(STYLABLE_KEY, false);
	}

	/**
	 * @return whether the component's delegate is a stylable one whose style makes it stylable
	 */
	static boolean isStylable(JComponent component) {
		CezanneUI<?> ui = CezanneUtil.getCezanneUI(component);
		return ui instanceof CezanneStylable && ui.getContext() != null && get(ui.getContext());
	}
}
