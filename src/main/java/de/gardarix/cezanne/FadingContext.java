package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The paint state of a component that fades between several contexts: each blend holds one
 * context and its share (ratio) of the picture, in the order they are painted.
 */
@CodeGroup("cezanne-core")
public class FadingContext<T extends JComponent> {

	/** When non-zero, the painters stop after the first blend. */
	public static int flipFlag;

	protected final CezanneLookAndFeel lookAndFeel;

	protected final T component;

	@SuppressWarnings("rawtypes")
	protected final List<ScaledContext> blends = new ArrayList<ScaledContext>();

	/** The bounds of the region painted last, in component coordinates. */
	protected final Rectangle regionBounds = new Rectangle();

	public FadingContext(CezanneLookAndFeel lookAndFeel, T component) {
		this.lookAndFeel = lookAndFeel;
		this.component = component;
	}

	public T getComponent() {
		return component;
	}

	public CezanneLookAndFeel getLookAndFeel() {
		return lookAndFeel;
	}

	/** @return the blends, to be painted in this order; a painter adds or removes them here */
	@SuppressWarnings("rawtypes")
	public List<ScaledContext> getBlends() {
		return blends;
	}

	/** Records that the whole component was painted. */
	public void updateRegionBounds() {
		regionBounds.setBounds(0, 0, component.getWidth(), component.getHeight());
	}
}
