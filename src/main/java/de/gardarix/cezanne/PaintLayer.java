package de.gardarix.cezanne;

/**
 * The layers a context paints a region in, from back to front.
 */
public enum PaintLayer {
	BACKGROUND, BORDER, FOREGROUND
}
