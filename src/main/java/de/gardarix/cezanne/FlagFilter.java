package de.gardarix.cezanne;

import java.io.Serializable;

/**
 * Accepts a set of flags (state bits) that holds all required flags and none of the excluded ones.
 */
public class FlagFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final int required;
	protected final int excluded;

	/**
	 * @param required the flags that must be set
	 * @param excluded the flags that must not be set
	 */
	public FlagFilter(int required, int excluded) {
		this.required = required;
		this.excluded = excluded;
	}

	public boolean matches(int flags) {
		return (flags & required) == required && (flags & excluded) == 0;
	}
}
