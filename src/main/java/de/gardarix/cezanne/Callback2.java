package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Callback ohne Parameter.
 */
@CodeGroup("cezanne-core")
public interface Callback2 {
	/**
	 * Aufrufen des Callbacks.
	 */
	public void invoke();
}
