package de.gardarix.cezanne.image;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Image;

/**
 * Creates an image from its source.
 */
@CodeGroup("cezanne-core")
public interface ImageCreator {

	/** The bytes an encoded Cezanne image file starts with. */
	byte[] HEADER = { 'C', 'Z', 'I', 'M', 'G' };

	Image createImage();
}
