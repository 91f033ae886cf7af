/*
 * Stores whether the theme options list the extension named by a String argument; with no argument
 * it always matches, and a non-String argument never does.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class ParsingConditionExtensionAvailable extends ParsingCondition {
	@Override
	public void evaluate(CezanneTheme theme) {
		boolean match = false;
		Object arg = getArgument();
		if (arg == null) {
			matching = true;
			return;
		} else {
			if (arg instanceof String) {
				match = theme.getThemeOptions().hasExtension((String)arg);
			}
		}
		matching = match;
	}
}
