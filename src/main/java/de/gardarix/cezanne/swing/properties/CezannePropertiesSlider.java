package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneInsetsProperty;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.CezanneSizeProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;
import java.awt.Insets;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesSlider {

	/** Whether the track is highlighted. */
	CezanneProperty<Boolean> HIGHLIGHT_TRACK = new CezanneProperty<Boolean>("highlightTrack", Boolean.class, Boolean.FALSE);

	/** The space around the slider for its focus. */
	CezanneInsetsProperty FOCUS_INSETS = new CezanneInsetsProperty("focusInsets", new Insets(2, 2, 2, 2));

	/** Whether the painted thumb moves towards a new value in steps. */
	CezanneProperty<Boolean> ANIMATE_THUMB = new CezanneProperty<Boolean>("animateThumb", Boolean.class, Boolean.FALSE);

	/** The size of the thumb of a horizontal slider; a vertical one turns it. */
	CezanneSizeProperty THUMB_SIZE = new CezanneSizeProperty("thumbSize", new Dimension(11, 20));
}
