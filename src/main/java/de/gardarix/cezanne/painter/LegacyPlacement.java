package de.gardarix.cezanne.painter;

import de.gardarix.util.integrated.CodeGroup;

/**
 * The former image placements, each standing for a pair of {@link ImageFitMode}s.
 *
 * @deprecated use the horizontal and vertical {@link ImageFitMode} of {@link ImagePainterConfig}
 */
@Deprecated
@CodeGroup("cezanne-core")
public enum LegacyPlacement {
	NONE, HORIZONTALLY, VERTICALLY, BOTH, CENTER, NORTH, SOUTH, WEST, EAST, NORTH_WEST, NORTH_EAST, SOUTH_WEST,
	SOUTH_EAST, WALLPAPER, STRETCH_BOTH, TILE_BOTH, STRETCH_HORIZONTALLY, STRETCH_HORIZONTALLY_TILE_VERTICALLY,
	STRETCH_VERTICALLY, TILE_HORIZONTALLY, TILE_HORIZONTALLY_STRETCH_VERTICALLY, TILE_VERTICALLY
}
