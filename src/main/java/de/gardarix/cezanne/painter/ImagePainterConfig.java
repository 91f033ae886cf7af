/*
 * Style settings for image painting: the image source, source, margin and padding insets,
 * horizontal and vertical fit modes, an optional enabled override, and two int arrays. toModes
 * translates the deprecated placement enum into a pair of fit modes. clone gives the copy its own
 * insets objects and arrays.
 */
package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.image.ImageHolder;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Insets;

@PrivateAPI
@CodeGroup("cezanne-core")
public class ImagePainterConfig extends StyleBase {
	private static final long	serialVersionUID	= 1L;
	
	protected ImageHolder		image;
	/**
	 * The insets setters store the given object and the getters return it, so mutating a returned
	 * Insets changes this config.
	 */
	protected Insets			sourceInsets;
	protected Insets			marginInsets;
	protected Insets			paddingInsets;
	/**
	 * Both axes default to ANY, the same mode toModes gives an axis that a placement leaves open.
	 */
	protected ImageFitMode		horizontalMode		= ImageFitMode.ANY, verticalMode = ImageFitMode.ANY;
	/**
	 * Null means no override, and isEnabled then defers to the style.
	 */
	protected Boolean			enabled2;
	/**
	 * Stored and returned by reference; only clone gives a copy its own arrays.
	 */
	protected int[]				indexList, sizeList;
	
	@PrivateAPI
	public ImagePainterConfig() {
	}
	
	public ImageHolder getImage() {
		return image;
	}
	
	@PrivateAPI
	public void setCezanneImage(final ImageHolder image) {
		this.image = image;
	}
	
	public Insets getMarginInsets() {
		return marginInsets;
	}
	
	public void setMarginInsets(final Insets ins) {
		marginInsets = ins;
	}
	
	public Insets getPaddingInsets() {
		return paddingInsets;
	}
	
	public void setPaddingInsets(final Insets p) {
		paddingInsets = p;
	}
	
	/**
	 * Returns the raw override, which may be null, unlike isEnabled.
	 */
	public Boolean getEnabled() {
		return enabled2;
	}
	
	public void setEnabled(final Boolean enabled) {
		enabled2 = enabled;
	}
	
	/** @return the boxed flag where it is set, else the flag of the style */
	@Override
	public boolean isEnabled() {
		// FALSE here disables the style whatever the inherited flag says; null falls back to it.
		return enabled2 != null ? enabled2 : super.isEnabled();
	}
	
	public Insets getSourceInsets() {
		return sourceInsets;
	}
	
	@PrivateAPI
	public void setSourceInsets(final Insets sourceInsets) {
		this.sourceInsets = sourceInsets;
	}
	
	public ImageFitMode getHorizontalMode() {
		return horizontalMode;
	}
	
	public void setHorizontalMode(final ImageFitMode horizontalMode) {
		this.horizontalMode = horizontalMode;
	}
	
	public ImageFitMode getVerticalMode() {
		return verticalMode;
	}
	
	public void setVerticalMode(final ImageFitMode verticalMode) {
		this.verticalMode = verticalMode;
	}
	
	@SuppressWarnings("deprecation")
	@Deprecated
	public void setLegacyPlacement(final LegacyPlacement lp) {
		// Element 0 becomes the horizontal mode and element 1 the vertical mode. A null placement
		// throws from the switch in toModes.
		final ImageFitMode[] modes = toModes(lp);
		setHorizontalMode(modes[0]);
		setVerticalMode(modes[1]);
	}
	
	/** Maps a legacy placement to its horizontal and vertical fit modes. */
	@SuppressWarnings("deprecation")
	@Deprecated
	protected ImageFitMode[] toModes(final LegacyPlacement placement) {
		// Returns {horizontal, vertical}. Compass placements pin an edge: NORTH is CENTER across
		// and LEADING down, and SOUTH_EAST is TRAILING on both axes. Several placements share a
		// pair, e.g. NONE and TILE_BOTH both tile, and BOTH and STRETCH_BOTH both stretch.
		switch (placement) {
			case NONE:
				return new ImageFitMode[] { ImageFitMode.TILE, ImageFitMode.TILE };
			case HORIZONTALLY:
				return new ImageFitMode[] { ImageFitMode.STRETCH, ImageFitMode.TILE };
			case VERTICALLY:
				return new ImageFitMode[] { ImageFitMode.TILE, ImageFitMode.STRETCH };
			case BOTH:
				return new ImageFitMode[] { ImageFitMode.STRETCH, ImageFitMode.STRETCH };
			case CENTER:
				return new ImageFitMode[] { ImageFitMode.CENTER, ImageFitMode.CENTER };
			case NORTH:
				return new ImageFitMode[] { ImageFitMode.CENTER, ImageFitMode.LEADING };
			case SOUTH:
				return new ImageFitMode[] { ImageFitMode.CENTER, ImageFitMode.TRAILING };
			case WEST:
				return new ImageFitMode[] { ImageFitMode.LEADING, ImageFitMode.CENTER };
			case EAST:
				return new ImageFitMode[] { ImageFitMode.TRAILING, ImageFitMode.CENTER };
			case NORTH_WEST:
				return new ImageFitMode[] { ImageFitMode.LEADING, ImageFitMode.LEADING };
			case NORTH_EAST:
				return new ImageFitMode[] { ImageFitMode.TRAILING, ImageFitMode.LEADING };
			case SOUTH_WEST:
				return new ImageFitMode[] { ImageFitMode.LEADING, ImageFitMode.TRAILING };
			case SOUTH_EAST:
				return new ImageFitMode[] { ImageFitMode.TRAILING, ImageFitMode.TRAILING };
			case WALLPAPER:
				return new ImageFitMode[] { ImageFitMode.WALLPAPER, ImageFitMode.WALLPAPER };
			case STRETCH_BOTH:
				return new ImageFitMode[] { ImageFitMode.STRETCH, ImageFitMode.STRETCH };
			case TILE_BOTH:
				return new ImageFitMode[] { ImageFitMode.TILE, ImageFitMode.TILE };
			case STRETCH_HORIZONTALLY:
				// The single-axis names leave the other axis ANY. HORIZONTALLY, by contrast, tiles
				// the other axis.
				return new ImageFitMode[] { ImageFitMode.STRETCH, ImageFitMode.ANY };
			case STRETCH_HORIZONTALLY_TILE_VERTICALLY:
				return new ImageFitMode[] { ImageFitMode.STRETCH, ImageFitMode.TILE };
			case STRETCH_VERTICALLY:
				return new ImageFitMode[] { ImageFitMode.ANY, ImageFitMode.STRETCH };
			case TILE_HORIZONTALLY:
				return new ImageFitMode[] { ImageFitMode.TILE, ImageFitMode.ANY };
			case TILE_HORIZONTALLY_STRETCH_VERTICALLY:
				return new ImageFitMode[] { ImageFitMode.TILE, ImageFitMode.STRETCH };
			case TILE_VERTICALLY:
				return new ImageFitMode[] { ImageFitMode.ANY, ImageFitMode.TILE };
			default:
				return new ImageFitMode[] { ImageFitMode.ANY, ImageFitMode.ANY };
		}
	}
	
	
	public int[] getIndexList() {
		return indexList;
	}
	
	public void setIndexList(final int[] indexList) {
		this.indexList = indexList;
	}
	
	public int[] getSizeList() {
		return sizeList;
	}
	
	public void setSizeList(final int[] sizeList) {
		this.sizeList = sizeList;
	}
	
	@Override
	public ImagePainterConfig clone() {
		int count = AbstractPainter.cloneCount;
		final ImagePainterConfig object = (ImagePainterConfig) super.clone();
		object.sourceInsets = sourceInsets == null ? null : (Insets) sourceInsets.clone();
		object.marginInsets = marginInsets == null ? null : (Insets) marginInsets.clone();
		object.paddingInsets = paddingInsets == null ? null : (Insets) paddingInsets.clone();
		object.indexList = indexList == null ? null : indexList.clone();
		object.sizeList = sizeList == null ? null : sizeList.clone();
		if (CezanneProperty.counter != 0) {
			count++;
			AbstractPainter.cloneCount = count;
		}
		return object;
	}
}
