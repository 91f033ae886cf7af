/*
 * A sub region delegate of a slider UI, tied to the slider track region, adding nothing of its
 * own.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JSlider;

/**
 * Paints the track of a slider.
 */
@CodeGroup("cezanne-core")
public class TrackRenderer extends SubRegionDelegate<CezanneSliderUI, JSlider> {

	public TrackRenderer(CezanneSliderUI ui) {
		super(ui, CezanneSwingRegions.SLIDER_TRACK);
	}
}
