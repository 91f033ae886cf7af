/*
 * Stores whether the native loader reports a Windows platform; the theme passed in is not
 * consulted.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.NativeLibraryLoader;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class ParsingConditionWindows extends ParsingCondition {
	@Override
	public void evaluate(CezanneTheme theme) {
		matching = NativeLibraryLoader.getInstance().isWindows();
	}
}
