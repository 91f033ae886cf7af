package de.gardarix.cezanne.painter;

import de.gardarix.util.integrated.CodeGroup;

/**
 * How an image painter fits its image to the painted area along one axis.
 */
@CodeGroup("cezanne-core")
public enum ImageFitMode {
	/** No preference: the image is stretched. */
	ANY,
	/** The image is repeated from the start of the area. */
	TILE,
	/** The image is stretched to the area. */
	STRETCH,
	/** The image keeps its size, centred in the area. */
	CENTER,
	/** The image keeps its size, at the start of the area. */
	LEADING,
	/** The image keeps its size, at the end of the area. */
	TRAILING,
	/** The image is repeated from the origin of the component. */
	WALLPAPER
}
