/*
 * Declares a one-method interface that receives a boolean enabled flag; implementations decide
 * what it changes.
 */
package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-core")
public interface Toggle {

	void setEnabled(boolean enabled);
}
