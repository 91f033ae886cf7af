package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Paar aus Bereichen mit zugeschriebener Gewichtung.
 */
@CodeGroup("cezanne-core")
public class WeightedRangePair implements CezanneScorable {
	private static final long serialVersionUID = 1L;

	/**
	 * Ranges.
	 */
	protected FlagFilter xFilter, yFilter;
	/**
	 * Score.
	 */
	protected double weight;

	/**
	 * Constructor.
	 * @param xFilter Bereich für die x-Koordinate.
	 * @param yFilter Bereich für die y-Koordinate.
	 * @param weight Gewichtung.
	 */
	public WeightedRangePair(FlagFilter xFilter, FlagFilter yFilter, double weight) {
		this.xFilter = xFilter;
		this.yFilter = yFilter;
		this.weight = weight;
	}

	/**
	 * @return Bereich für die x-Koordinate.
	 */
	public FlagFilter getXFilter() {
		return xFilter;
	}

	/**
	 * @return Bereich für die y-Koordinate.
	 */
	public FlagFilter getYFilter() {
		return yFilter;
	}

	@Override
	public double getScore() {
		return weight;
	}

	/**
	 * Liefert, ob die Koordinaten in den Bereichen liegen.
	 * @param x X
	 * @param y Y
	 * @return <code>boolean</code>.
	 */
	public boolean accepts(int x, int y) {
		if (xFilter != null && !xFilter.matches(x)) return false;

		if (yFilter != null && !yFilter.matches(y)) return false;

		return true;
	}
}
