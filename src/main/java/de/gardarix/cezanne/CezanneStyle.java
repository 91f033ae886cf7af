package de.gardarix.cezanne;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A style of a theme: the {@link CezanneStateInfo state infos} that give the values of a region
 * in each component state. The theme selects a style for a context by its {@link Selector}s.
 */
public class CezanneStyle implements Serializable {

	private static final long serialVersionUID = 1L;

	protected CezanneId id;
	protected final List<CezanneStateInfo> stateInfos = new ArrayList<CezanneStateInfo>();
	/** The transform the painters of this style paint through, or null. */
	protected GeometryTransform transform;

	/**
	 * @return a style with the state infos of this one whose painters paint through the given
	 *         transform (before the one of this style); it has no id
	 */
	public CezanneStyle copy(GeometryTransform transform) {
		CezanneStyle copy = new CezanneStyle();
		copy.stateInfos.addAll(stateInfos);
		if (this.transform != null) {
			transform.append(this.transform);
		}
		copy.transform = transform;
		return copy;
	}

	/**
	 * @return the transform the painters of this style paint through, or null
	 */
	public GeometryTransform getTransform() {
		return transform;
	}

	public void setId(CezanneId id) {
		this.id = id;
	}

	/**
	 * @return the name of the style: its id, or null
	 */
	public String getName() {
		return id == null ? null : id.asString();
	}

	public void addStateInfo(CezanneStateInfo stateInfo) {
		stateInfos.add(stateInfo);
	}

	/**
	 * @param state the state bits of a component ({@link CezanneState})
	 * @return the info whose state bits the state holds, the one with most bits where several do
	 *         (the later one on a tie); null if none
	 */
	public CezanneStateInfo getStateInfo(int state) {
		CezanneStateInfo best = null;
		int bestBits = -1;
		for (CezanneStateInfo info : stateInfos) {
			int infoState = info.getComponentState();
			int bits = Integer.bitCount(infoState);
			if ((state & infoState) == infoState && bits >= bestBits) {
				best = info;
				bestBits = bits;
			}
		}
		return best;
	}
}
