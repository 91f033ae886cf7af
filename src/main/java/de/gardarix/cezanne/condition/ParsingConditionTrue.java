/*
 * Always evaluates to matching regardless of the theme, the counterpart of the false condition, so
 * the theme argument may even be null.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class ParsingConditionTrue extends ParsingCondition {
	@Override
	public void evaluate(CezanneTheme theme) {
		matching = true;
	}
}
