/*
 * Matches purely on the native loader's Aero detection; the context is ignored, so a null context
 * is accepted.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.NativeLibraryLoader;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class ContextConditionWindowsAero extends ContextCondition {
	@Override
	public boolean matches(CezanneContext<?> context) {
		return NativeLibraryLoader.getInstance().isWindowsAero();
	}
}
