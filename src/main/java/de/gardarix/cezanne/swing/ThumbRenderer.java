package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSlider;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Dimension;

import javax.swing.JSlider;
import javax.swing.SwingConstants;

/**
 * Paints the thumb of a slider, with its own rollover and pressed state.
 */
@CodeGroup("cezanne-core")
public class ThumbRenderer extends SubRegionDelegate<CezanneSliderUI, JSlider> {

	protected boolean rollover;
	protected boolean pressed;
	protected Dimension cachedSize = new Dimension();

	public ThumbRenderer(CezanneSliderUI ui) {
		super(ui, CezanneSwingRegions.SLIDER_THUMB);
	}

	/** Takes the size of the thumb from its style; a vertical slider turns it. */
	@Override
	public void installStyle(CezanneContext<JSlider> context, boolean styleChanged) {
		Dimension size = CezannePropertiesSlider.THUMB_SIZE.get(context);
		if (context.getComponent().getOrientation() == SwingConstants.VERTICAL) {
			size = new Dimension(size.height, size.width);
		}
		cachedSize = size;
	}

	@Override
	public int getRegionState() {
		int state = super.getRegionState();
		if ((state & CezanneState.DISABLED) == 0) {
			if (rollover) {
				state |= CezanneState.ROLLOVER;
			}
			if (pressed) {
				state |= CezanneState.PRESSED;
			}
		}
		return state;
	}

	@Override
	public boolean isRollover() {
		return rollover;
	}

	public void setRollover(boolean rollover) {
		this.rollover = rollover;
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	/** @return the size of the thumb */
	public Dimension getCachedSize() {
		return cachedSize;
	}
}
