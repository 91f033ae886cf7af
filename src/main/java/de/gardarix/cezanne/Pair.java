/*
 * Holds two Value objects, exposed read-only, with equality and hash both derived from them so
 * that equal pairs hash alike.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.HashCodeUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.Value;
import de.gardarix.util.integrated.CodeGroup;

import java.io.Serializable;

/**
 * Konstante Values-Paarung.
 */
@CodeGroup("cezanne-core")
public class Pair implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Values.
	 */
	protected Value first, second;

	/**
	 * Constructor.
	 * @param first Das erste Value.
	 * @param second Das zweite Value.
	 */
	public Pair(Value first, Value second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * @return Das erste Value.
	 */
	public Value getFirst() {
		return first;
	}

	/**
	 * @return Das zweite Value.
	 */
	public Value getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;

		// instanceof lets subclass instances with equal values compare equal, and null fails here.
		if (!(obj instanceof Pair)) return false;

		Pair right = (Pair) obj;

		// Util.equals compares each value in turn, and the first mismatch ends the check.
		if (!Util.equals(first, right.first)) return false;

		if (!Util.equals(second, right.second)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// The class seed is folded with first and then second, the same fields that equals
		// compares.
		return HashCodeUtil.hash(HashCodeUtil.hash(HashCodeUtil.seed(Pair.class), first), second);
	}
}
