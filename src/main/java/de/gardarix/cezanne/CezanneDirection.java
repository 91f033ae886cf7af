package de.gardarix.cezanne;

import java.util.Locale;

import javax.swing.SwingConstants;

/**
 * The direction of a region: one of the four sides, an axis, or maximized (filling its parent).
 */
public enum CezanneDirection {
	NORTH, SOUTH, EAST, WEST, HORIZONTAL, VERTICAL, MAXIMIZED;

	/**
	 * @return the opposite side; any other direction stays as it is
	 */
	public CezanneDirection mirrored() {
		switch (this) {
		case NORTH:
			return SOUTH;
		case SOUTH:
			return NORTH;
		case EAST:
			return WEST;
		case WEST:
			return EAST;
		default:
			return this;
		}
	}

	/**
	 * @return the direction flipped on both axes
	 */
	public CezanneDirection flipBoth() {
		return mirrored();
	}

	/**
	 * @return the name a style binds the direction by
	 */
	public String getDirectionName() {
		return name().toLowerCase(Locale.ROOT);
	}

	/**
	 * @return TOP, LEFT, BOTTOM or RIGHT of {@link SwingConstants} for a side, HORIZONTAL or VERTICAL
	 *         for an axis, CENTER for maximized
	 */
	public int toSwingConstant() {
		switch (this) {
		case NORTH:
			return SwingConstants.TOP;
		case SOUTH:
			return SwingConstants.BOTTOM;
		case EAST:
			return SwingConstants.RIGHT;
		case WEST:
			return SwingConstants.LEFT;
		case HORIZONTAL:
			return SwingConstants.HORIZONTAL;
		case VERTICAL:
			return SwingConstants.VERTICAL;
		default:
			return SwingConstants.CENTER;
		}
	}

	/**
	 * @return TOP for north, BOTTOM for south, else CENTER ({@link SwingConstants})
	 */
	public int getVerticalAlignment() {
		switch (this) {
		case NORTH:
			return SwingConstants.TOP;
		case SOUTH:
			return SwingConstants.BOTTOM;
		default:
			return SwingConstants.CENTER;
		}
	}

	/**
	 * @param swingConstant TOP, LEFT, BOTTOM or RIGHT of {@link SwingConstants}
	 * @return the side, or null (e.g. for CENTER)
	 */
	public static CezanneDirection fromSwingConstant(int swingConstant) {
		switch (swingConstant) {
		case SwingConstants.TOP:
			return NORTH;
		case SwingConstants.LEFT:
			return WEST;
		case SwingConstants.BOTTOM:
			return SOUTH;
		case SwingConstants.RIGHT:
			return EAST;
		default:
			return null;
		}
	}

	/**
	 * @param slidingDirection NORTH, EAST, SOUTH or WEST of {@link SwingConstants}
	 * @return the side, or null
	 */
	public static CezanneDirection fromSlidingDirection(int slidingDirection) {
		switch (slidingDirection) {
		case SwingConstants.NORTH:
			return NORTH;
		case SwingConstants.EAST:
			return EAST;
		case SwingConstants.SOUTH:
			return SOUTH;
		case SwingConstants.WEST:
			return WEST;
		default:
			return null;
		}
	}

	/**
	 * @param orientation HORIZONTAL or VERTICAL of {@link SwingConstants}
	 * @return the axis
	 */
	public static CezanneDirection fromOrientation(int orientation) {
		return orientation == SwingConstants.VERTICAL ? VERTICAL : HORIZONTAL;
	}
}
