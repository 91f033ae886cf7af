package de.gardarix.cezanne;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The styles of a theme with the selectors that apply them: selects the style of a context.
 */
public class StyleRegistry implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final List<CezanneStyleEntry> entries = new ArrayList<CezanneStyleEntry>();
	protected final Map<CezanneStyle, Collection<CezanneStyleEntry>> entriesByStyle = new HashMap<CezanneStyle, Collection<CezanneStyleEntry>>();

	public void register(CezanneStyleEntry entry) {
		entries.add(entry);
		Collection<CezanneStyleEntry> ofStyle = entriesByStyle.get(entry.getStyle());
		if (ofStyle == null) {
			ofStyle = new ArrayList<CezanneStyleEntry>();
			entriesByStyle.put(entry.getStyle(), ofStyle);
		}
		ofStyle.add(entry);
	}

	/** @see #register(CezanneStyleEntry) */
	public void add(CezanneStyleEntry entry) {
		register(entry);
	}

	/**
	 * @return for each style the entries that apply it
	 */
	public Map<CezanneStyle, Collection<CezanneStyleEntry>> getEntriesByStyle() {
		return entriesByStyle;
	}

	/**
	 * @return the style of the entry whose selector the context meets with the highest score (the
	 *         later one on a tie), or null if it meets none
	 */
	public CezanneStyle findStyle(CezanneContext<?> context) {
		CezanneStyle best = null;
		double bestScore = -1;
		for (CezanneStyleEntry entry : entries) {
			double score = entry.getInfo().score(context);
			if (score >= 0 && score >= bestScore) {
				best = entry.getStyle();
				bestScore = score;
			}
		}
		return best;
	}
}
