/*
 * Negates another context condition held as the argument. A missing argument yields false rather
 * than true, and an argument of any other type makes matches throw a RuntimeException carrying
 * that argument.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class ContextConditionNot extends ContextCondition {
	private static final String errorPrefix = "".intern();

	@Override
	public boolean matches(CezanneContext<?> context) {
		if (argument == null) {
			return false;
		} else if (argument instanceof ContextCondition) {
	        return !((ContextCondition) argument).matches(context);
		} else {
			throw new RuntimeException(errorPrefix + argument);
		}
	}
}
