package de.gardarix.cezanne;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A Cezanne UI delegate: it owns the {@link CezanneContext} that styles its component, installs the
 * values of the current style and paints with it.
 *
 * @param <T> the component type
 */
public interface CezanneUI<T extends JComponent> {

	/**
	 * @return the context of this UI, or null while it is not installed
	 */
	CezanneContext<T> getContext();

	/**
	 * @return the component this UI is installed on
	 */
	T getJComponent();

	/**
	 * @return the state bits of the region ({@link CezanneState})
	 */
	int getRegionState();

	/**
	 * @return the direction of the region, or null if it has none
	 */
	CezanneDirection getRegionDirection();

	/**
	 * @return the value a style may additionally be bound by, or null
	 */
	String getCustomStyleBindingValue();

	/**
	 * @return whether the mouse is over the region
	 */
	boolean isRollover();

	/**
	 * @return whether the point (in the component's coordinates) lies within the region
	 */
	boolean contains(JComponent c, int x, int y);

	/**
	 * Installs the values of the context's style into the component.
	 *
	 * @param context the context holding the new style
	 * @param styleChanged whether the style itself changed, not only its values
	 */
	void installStyle(CezanneContext<T> context, boolean styleChanged);

	/**
	 * Paints the content of the region; the context has painted the background layers.
	 */
	void paint(CezanneContext<T> context, Graphics g);
}
