package de.gardarix.cezanne.theme.filter.impl;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * RGB filter that mixes the channels of an RGB color as it is known from photo retouching software.<p>
 * 
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public class RGBFilterMixChannels extends RGBFilter {

	/** Share of green (against blue) in the mix for red */
	protected int channel0 = 0;

	/** Amount of the mix applied to red */
	protected int channel1 = 0;
	
	/** Share of blue (against red) in the mix for green */
	protected int channel2 = 0;
	
	/** Amount of the mix applied to green */
	protected int channel3 = 0;
	
	/** Share of red (against green) in the mix for blue */
	protected int channel4 = 0;
	
	/** Amount of the mix applied to blue */
	protected int channel5 = 0;
	
	/**
	 * Returns the mix factor for a channel.<p>
	 * The six possible values are:<p>
	 * {@code 0} : share of green against blue in the mix for red<br/> 
	 * {@code 1} : amount of the mix applied to red<br/> 
	 * {@code 2} : share of blue against red in the mix for green<br/> 
	 * {@code 3} : amount of the mix applied to green<br/> 
	 * {@code 4} : share of red against green in the mix for blue<br/> 
	 * {@code 5} : amount of the mix applied to blue<br/> 
	 * 	
	 * @param channel	The channel index (0 to 5).<p>
	 * @return	The amount of channel mixing the the specified index.<p>
	 */
	@PrivateAPI
	public int getValue(int channel) {
		switch (channel) {
			case 0: return channel0;
			case 1: return channel1;
			case 2: return channel2;
			case 3: return channel3;
			case 4: return channel4;
			case 5: return channel5;
			// Indices outside 0 to 5 read as 0, and setValue ignores them.
			default: return 0;
		}
	}

	/**
	 * Sets the mix factor for a channel.<p>
	 * The six possible values are:<p>
	 * {@code 0} : share of green against blue in the mix for red<br/> 
	 * {@code 1} : amount of the mix applied to red<br/> 
	 * {@code 2} : share of blue against red in the mix for green<br/> 
	 * {@code 3} : amount of the mix applied to green<br/> 
	 * {@code 4} : share of red against green in the mix for blue<br/> 
	 * {@code 5} : amount of the mix applied to blue<br/> 
	 * 	
	 * @param channel			The channel index (0 to 5).<p>
	 * @param amountOfMix		The amount of channel mixing.<p>
	 */
	@PrivateAPI
	public void setValue(int channel, int amountOfMix) {
		switch (channel) {
			case 0: channel0 = amountOfMix; break;
			case 1: channel1 = amountOfMix; break;
			case 2: channel2 = amountOfMix; break;
			case 3: channel3 = amountOfMix; break;
			case 4: channel4 = amountOfMix; break;
			case 5: channel5 = amountOfMix; break;
			default:
		}
	}

	/*
	 * @see de.gardarix.cezanne.theme.filter.impl.RGBFilter#filter(int)
	 */
	@Override
	public int filter(int rgb) {
		// Alpha is carried over unchanged.
		int result = rgb & 0xFF000000;
		int red = (rgb>>16) & 0xFF;
		int green = (rgb>>8) & 0xFF;
		int blue = rgb&0xFF;
		// Each mix factor blends on a 0 to 255 scale, with integer division truncating. Example:
		// red 200, green 100, blue 0, channel0 255, channel1 128 gives (128 * 25500 / 255 + 127 *
		// 200) / 255 = 38200 / 255 = 149.
		int mixedRed = (channel1 * (channel0 * green + (255 - channel0) * blue) / 255 + (255 - channel1) * red) / 255;
		int mixedGreen = (channel3 * (channel2 * blue + (255 - channel2) * red) / 255 + (255 - channel3) * green) / 255;
		int mixedBlue = (channel5 * (channel4 * red + (255 - channel4) * green) / 255 + (255 - channel5) * blue) / 255;
		// Clamping covers factors outside 0 to 255, which can produce negative or oversized
		// channel values.
		result |= limitChannelValue(mixedRed) << 16;
		result |= limitChannelValue(mixedGreen) << 8;
		result |= limitChannelValue(mixedBlue);
		return result;
	}

}
