/*
 * Declares a single-method callback interface whose one method receives an Element2 to handle.
 */
package de.gardarix.cezanne;

public interface Callback {

	void handle(Element2 e);
}
