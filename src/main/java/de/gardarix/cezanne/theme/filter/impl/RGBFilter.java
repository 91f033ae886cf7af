package de.gardarix.cezanne.theme.filter.impl;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Basic filter for RGB pixels with a matching condition.<p>
 * 
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public abstract class RGBFilter {

	/** Enabled? */
	protected boolean enabled;
	
	/** Filter condition */
	protected FilterCondition condition;
	
	/**
	 * Creates a new instance.<p>
	 */
	@PrivateAPI
	public RGBFilter() {
		// A new filter is enabled and has no condition, so it accepts every context.
		setEnabled(true);
	}
	
	/**
	 * Checks if the filter is enabled.<p>
	 * 
	 * @return	{@code true} if it is, otherwise {@code false}.<p>
	 */
	@PrivateAPI
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Enables or disables the filter.<p>
	 * 
	 * @param enabled	{@code true} to enable
	 * 					or {@code false} to disable.<p>
	 */
	@PrivateAPI
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns the filter condition.<p>
	 * 
	 * @return	The filter condition, or {@code null} when
	 * 			no condition is set.<p>
	 */
	@PrivateAPI
	public FilterCondition getCondition() {
		return condition;
	}

	/**
	 * Sets a filter condition.<p>
	 * 
	 * @param condition		The filter condition, or {@code null}
	 * 						for no condition.<p>
	 */
	@PrivateAPI
	public void setCondition(FilterCondition condition) {
		this.condition = condition;
	}

	/**
	 * Filters an array of pixels.<p>
	 * 
	 * @param pixels	The pixels to modify.
	 * @param context	The context of the filter call.<p>
	 */
	public int filterPixels(int[] pixels, FilterContext<?> context) {
		// Rejected contexts leave the pixels untouched.
		if (!accepts(context)) {
			return 0;
		}
		return filterArray(pixels);
	}

	/**
	 * Checks if the filter accepts the filter context.<p>
	 * 
	 * @param context			The filter context to check.<p>
	 * @return		{@code true} if it accepts, otherwise {@code false}.<p>
	 */
	public boolean accepts(FilterContext<?> context) {
		// A disabled filter rejects every context, even when no condition is set.
		if (!isEnabled()) {
			return false;
		}
		if (condition == null) {
			return true;
		}
		return condition.matches2(context);
	}

	/**
	 * Filters an array of pixels.<p>
	 * 
	 * @param pixels		The pixels to be modified.<p>
	 */
	public int filterArray(int[] pixels) {
		// Pixels are rewritten in place, from the last index to the first, each through filter().
		for (int i = pixels.length - 1; i >= 0; --i) {
			pixels[i] = filter(pixels[i]);
		}
		// Always returns 0. RGBFilterChain only stops early on a positive result.
		return 0;
	}
	
	/**
	 * Modifies a pixel in RGB format.<p>
	 * 
	 * @param rgb		The RGB value of the pixel.<p>
	 * @return			The modified RGB value.<p>
	 */
	@PrivateAPI
	protected abstract int filter(int rgb);
	
	/**
	 * Keeps a channel value within the range [0, 255].<p>
	 * 
	 * @param channel	the channel value.<p>
	 * @return			A value with range [0, 255].<p>
	 */
	@PrivateAPI
	protected static int limitChannelValue(int channel) {
		// Example: -12 becomes 0, 300 becomes 255, and 128 stays 128.
		return channel < 0 ? 0 : (channel > 255 ? 255 : channel);
	}
	
}
