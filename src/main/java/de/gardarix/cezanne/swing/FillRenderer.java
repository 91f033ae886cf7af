package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JSlider;

/**
 * Paints the fill of a slider: the part of the track up to the thumb.
 */
@CodeGroup("cezanne-core")
public class FillRenderer extends SubRegionDelegate<CezanneSliderUI, JSlider> {

	public FillRenderer(CezanneSliderUI ui) {
		super(ui, CezanneSwingRegions.SLIDER_FILL);
	}
}
