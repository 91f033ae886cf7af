package de.gardarix.cezanne.theme.filter.impl;

import de.gardarix.cezanne.color.CezanneColorUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;

/**
 * RGB pixel filter that mimics the effect of an ambient color.<p>
 * 
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public class RGBFilterAmbientColor extends RGBFilter {

	/** Source "white" color */
	protected Color sourceColor;
	
	/** Target color */
	protected Color targetColor;
	
	/** AHSB value of the source color */
	protected float[] sourceHsb;
	
	/** AHSB value of the target color */
	protected float[] targetHsb;
	
	/** AHSB buffer for the filtered color */
	protected float[] filteredHsb;
	
	/**
	 * Creates a new instance.<p>
	 */
	@PrivateAPI
	public RGBFilterAmbientColor() {
		super();
	}
	
	/**
	 * Returns the source "white" color.<p>
	 * 
	 * @return	The source "white" color.<p>
	 */
	@PrivateAPI
	public Color getSourceColor() {
		return sourceColor;
	}

	/**
	 * Sets source "white" color.<p>
	 * 
	 * @param color		The source "white" color.<p>
	 */
	@PrivateAPI
	public void setSourceColor(Color color) {
		this.sourceColor = color;
		// The AHSB array is recomputed here so filter() never converts the source per pixel. A
		// null color is converted as the int 0, and the old array is passed as the destination
		// buffer.
		this.sourceHsb = CezanneColorUtil.intToAHSB(sourceColor == null ? 0 : sourceColor.getRGB(), sourceHsb);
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
	 * Sets the target color.<p>
	 * 
	 * @param color		The target color.<p>
	 */
	@PrivateAPI
	public void setTargetColor(Color color) {
		this.targetColor = color;
		// Same as for the source: a null color is converted as the int 0.
		this.targetHsb = CezanneColorUtil.intToAHSB(targetColor == null ? 0 : targetColor.getRGB(), targetHsb);
	}

	/*
	 * @see de.gardarix.cezanne.theme.filter.impl.RGBFilter#filterArray(int[])
	 */
	@Override
	public int filterArray(int[] pixels) {
		// Equal source and target colors skip all per-pixel work and leave the pixels unchanged.
		if (Util.equals(sourceColor, targetColor)) {
			return 0;
		}
		return super.filterArray(pixels);
	}
	
	/*
	 * @see de.gardarix.cezanne.theme.filter.impl.RGBFilter#filter(int)
	 */
	@Override
	public int filter(int rgb) {
		// filteredHsb is one buffer shared by every pixel and call, so one instance must not
		// filter on two threads at once.
		filteredHsb = CezanneColorUtil.intToAHSB(rgb, filteredHsb);
		
		// Weighted values of source, target and filtered color
		float faSrc = sourceHsb[3] * (1 - sourceHsb[2]); 
		float faTrg = targetHsb[3] * (1 - targetHsb[2]);
		float faFil = filteredHsb[3] * (1 - filteredHsb[2]);
		
		// The ambient bound is 1 if the filtered value is above the source, else 0
		float bound = faFil > faSrc ? 1.0f : 0.0f;
	    // The cap at 0.999 keeps the divisions by 1 - eventualK below finite. Example: faSrc 0.5,
	    // faFil 0.25, bound 0 gives 1 - 0.25 / 0.5 = 0.5.
	    float eventualK = 1 - (faFil - bound) / (faSrc - bound);
	    if (eventualK > 0.999f) {
	        eventualK = 0.999f;
	    }
	    float eventualFa = (filteredHsb[3] - eventualK * bound) / (1 - eventualK);
	    float eventualFv = (eventualFa - faSrc) / (sourceHsb[3] - faSrc); 
	    // if eventualK == 1 the whole formula is undefined, however the result must be 0
	    if (eventualK == 1.0f) {
	    	eventualFv = 0.0f;
	    }
	    // a source without saturation leaves the formula undefined too; its colour maps to the target
	    if (sourceHsb[3] == faSrc) {
	    	eventualFv = 1.0f;
	    }
	    float eventualA = (1 - eventualK) * (eventualFv * (targetHsb[3] - faTrg) + faTrg) + eventualK * bound;
	    float eventualV = (1 - eventualK) * faTrg + eventualK * bound;
	    // clip components in [0...1] range
	    float clippedA = CezanneColorUtil.clip(eventualA);
	    float clippedV = CezanneColorUtil.clip(eventualV);
	    // shift the component at index 1 by the difference between target and source
	    float deltaH = targetHsb[1] - sourceHsb[1];
	    // Example: 0.9 plus a delta of 0.2 gives 1.1, which the next step reduces to 0.1.
	    float eventualH = filteredHsb[1] + deltaH;
	    // keep the value in [0...1)
	    eventualH = eventualH - (float)Math.floor(eventualH);            
	    // Index 0 is passed through unchanged from the pixel, and index 1 is passed with the shift
	    // applied.
	    return CezanneColorUtil.ahsbToInt(filteredHsb[0], eventualH, (clippedA - clippedV) / clippedA, clippedA);
	}

}
