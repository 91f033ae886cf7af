/*
 * Reports whether per-pixel window translucency can be used, taking a Boolean from the look and
 * feel's window settings and falling back to the native loader's platform check when the context
 * is null or no value is set.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.NativeLibraryLoader;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class ContextConditionPerPixelTranslucencyIsSupported extends ContextCondition {
	@Override
	public boolean matches(CezanneContext<?> context) {
		// a value configured for the look and feel overrides the platform's capability
		Boolean supported = (context != null) ? context.getLookAndFeel().getConfiguration().getWindowSettings().getPerPixelTranslucencySupported() : null;
		return (supported != null) ? supported : NativeLibraryLoader.getInstance().isPerPixelTranslucencySupported();
	}
}
