/*
 * Always evaluates to not matching, whatever the theme; the same result as the base evaluation,
 * stated explicitly.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class ParsingConditionFalse extends ParsingCondition {
	@Override
	public void evaluate(CezanneTheme theme) {
		matching = false;
	}
}
