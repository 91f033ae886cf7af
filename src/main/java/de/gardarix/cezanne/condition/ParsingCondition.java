package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.util.integrated.API;
import de.gardarix.util.integrated.CodeGroup;

/**
 * ParsingCondition
 * <p/>
 * <p/>
 * Parsing conditions are evaluated against a theme - their results are stored in each condition.
 */
@API
@CodeGroup("cezanne-core")
public abstract class ParsingCondition extends CezanneCondition {
	/**
	 * A flag indicating whether this condition is matched or not.
	 */
	protected boolean matching;

	/* **********************************************************************
	 *
	 * AUX METHODS
	 *
	 ************************************************************************/

	/**
	 * Evaluate this condition, with the theme to be parsed as a parameter.
	 *
	 * @param theme The {@link CezanneTheme} to be parsed and checked against
	 */
	public void evaluate(CezanneTheme theme) {
		matching = false;
	}

	/**
	 * Check whether this condition is fulfilled, as determined by the last evaluation.
	 *
	 * @return Return whether or not this condition matches the {@link CezanneTheme}
	 */
	@API
	public boolean isMatching() {
		return matching;
	}
}
