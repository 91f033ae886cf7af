/*
 * Matches when a JVM property, or a default if it is absent, agrees with a value from the String
 * argument via CezanneStrings.matches. No argument means a match; a non-String or malformed
 * argument means no match.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class ParsingConditionSystemProperty extends ParsingCondition {

	@Override
	public void evaluate(CezanneTheme theme) {
		boolean match = true;
		Object arg = getArgument();
		if (arg != null) {
			match = false;
			if (arg instanceof String) {
				try {
					// format: key=value, optionally followed by (default)
					String spec = (String) arg;
					String defGiven = "";
					if (spec.endsWith(")")) {
						int i = spec.lastIndexOf('(');
						// For "a.b=x(y)" the default becomes "y" and the spec "a.b=x".
						defGiven = spec.substring(i + 1, spec.length() - 1);
						spec = spec.substring(0, i);
					}
					// A spec without '=' gives -1 here, so substring throws and the catch records
					// no match.
					int k = spec.indexOf('=');
					String key = spec.substring(0, k);
					String value = spec.substring(k + 1);

					Object o = CezanneJVMInternals.get().getProperties().get(key);
					if (o == null) o = defGiven;
					match = CezanneStrings.matches(value, String.valueOf(o));
				} catch (Exception e) {
					// error in spec
					match = false;
				}
			}
		}
		matching = match;
	}
}
