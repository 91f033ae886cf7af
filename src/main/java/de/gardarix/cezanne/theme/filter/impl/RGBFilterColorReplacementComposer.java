package de.gardarix.cezanne.theme.filter.impl;

import de.gardarix.cezanne.image.filter.ColorReplacementComposer;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;

/**
 * RGB filter that modifies colors by replacing a source color with a target color.<p>
 * 
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public class RGBFilterColorReplacementComposer extends RGBFilter {

	/** The color replacer used for the actual filter process */ 
	protected ColorReplacementComposer replacer = ColorReplacementComposer.create();
	
	/** Source color */
	protected Color sourceColor;
	
	/** Target color */
	protected Color targetColor;
	
	/**
	 * Creates a new instance.<p>
	 */
	@PrivateAPI
	public RGBFilterColorReplacementComposer() {
		super();
	}
	
	/**
	 * Returns the source color.<p>
	 * 
	 * @return	The source color.<p>
	 */
	@PrivateAPI
	public Color getSourceColor() {
		return sourceColor;
	}

	/**
	 * Source color to be replaced.<p>
	 * 
	 * @param sourceColor	The source color.<p>
	 */
	@PrivateAPI
	public void setSourceColor(Color sourceColor) {
		this.sourceColor = sourceColor;
		if (this.sourceColor != null && this.targetColor != null) {
			// The replacer is updated only once both colors are non-null. Setting either color to
			// null keeps the replacer on the last complete pair.
			replacer.setColors(this.sourceColor, this.targetColor);
		}
	}

	/**
	 * Returns the target color.<p>
	 * 
	 * @return	The target color.<p>
	 */
	@PrivateAPI
	public Color getTargetColor() {
		return targetColor;
	}

	/**
	 * Target color used to replace the source color.<p>
	 * 
	 * @param targetColor	The target color.<p>
	 */
	@PrivateAPI
	public void setTargetColor(Color targetColor) {
		this.targetColor = targetColor;
		if (this.sourceColor != null && this.targetColor != null) {
			// Same rule as setSourceColor: both colors must be non-null before the replacer
			// changes.
			replacer.setColors(this.sourceColor, this.targetColor);
		}
	}

	/*
	 * @see de.gardarix.cezanne.theme.filter.impl.RGBFilter#filter(int)
	 */
	@Override
	public int filter(int rgb) {
		// Until both colors have been set, the mapping is whatever
		// ColorReplacementComposer.create() starts with.
		return replacer.mapPixel(rgb);
	}

}
