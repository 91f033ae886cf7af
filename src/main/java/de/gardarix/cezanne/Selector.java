package de.gardarix.cezanne;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.gardarix.cezanne.condition.ContextCondition;

/**
 * Selects the contexts a style applies to by the values {@link StyleValueParser} resolves for a
 * context's component and its ancestors (region, name parts, tag, orientation, direction, custom
 * binding value), and by conditions.
 */
public class Selector implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	protected static final StyleValueParser PARSER = new StyleValueParser();

	/** For each kind of value, the value required at each depth (0: the component); null: any. */
	protected Object[][] values;
	protected List<ContextCondition> conditions = new ArrayList<ContextCondition>();

	/**
	 * @param attributes for each kind of value of {@link StyleValueParser} (by its index), the
	 *        values required at depth 0, 1... as the parser reads them; null for any
	 */
	public Selector(String[] attributes) {
		values = new Object[PARSER.getStateCount()][];
		for (int i = 0; i < values.length; i++) {
			values[i] = PARSER.parseValues(i < attributes.length ? attributes[i] : null, i);
		}
	}

	/**
	 * Sets the value required for one kind of value at one depth.
	 */
	public void setAttribute(int index, int depth, String value) {
		if (values[index].length <= depth) {
			Object[] grown = new Object[depth + 1];
			System.arraycopy(values[index], 0, grown, 0, values[index].length);
			values[index] = grown;
		}
		values[index][depth] = PARSER.normalize(value, index);
	}

	public void addCondition(ContextCondition condition) {
		conditions.add(condition);
	}

	/**
	 * @return the weight of the values this selector requires if the context meets them and all
	 *         conditions, else -1
	 */
	public double score(CezanneContext<?> context) {
		double score = 0;
		for (int index = 0; index < values.length; index++) {
			for (int depth = 0; depth < values[index].length && depth < PARSER.getMaxDepth(); depth++) {
				Object required = values[index][depth];
				if (required != null) {
					if (required != PARSER.resolveValue(context, index, depth)) {
						return -1;
					}
					score += PARSER.getWeight(index) / (depth + 1);
				}
			}
		}
		for (ContextCondition condition : conditions) {
			if (!condition.matches(context)) {
				return -1;
			}
		}
		return score;
	}

	@Override
	public Selector clone() {
		try {
			Selector copy = (Selector) super.clone();
			copy.values = values.clone();
			for (int i = 0; i < values.length; i++) {
				copy.values[i] = values[i].clone();
			}
			copy.conditions = new ArrayList<ContextCondition>(conditions);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
