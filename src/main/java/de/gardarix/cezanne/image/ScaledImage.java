/*
 * Pairs an image with the scale factor it was rendered at; the single-argument constructor assumes
 * a scale of 1.
 */
package de.gardarix.cezanne.image;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Image;

@PrivateAPI
@CodeGroup("cezanne-core")
public class ScaledImage {

	protected Image image;

	protected float scale;

	@PrivateAPI
	public ScaledImage(final Image image) {
		this(image, 1.f);
	}

	@PrivateAPI
	public ScaledImage(final Image image, final float scale) {
		this.image = image;
		this.scale = scale;
	}

	@PrivateAPI
	public Image getImage() {
		return image;
	}

	@PrivateAPI
	public float getScale() {
		return scale;
	}
}
