package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.API;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

@PrivateAPI
@CodeGroup("cezanne-core")
public abstract class ContextCondition extends CezanneCondition {
	/**
	 * Check whether this condition matches the given context.
	 *
	 * @param context The CezanneContext to be checked.
	 * @return <code>true</code> if the condition matches, <code>false</code> otherwise.
	 */
	@API
	public abstract boolean matches(CezanneContext<?> context);
}
