/*
 * Matches an opaque component whose background is either unset or the very same Color object the
 * context reports for the background usage; transparent components, a null component and any other
 * color do not match.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

import javax.swing.JComponent;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class ContextConditionNoCustomBackground extends ContextCondition {
	@Override
	public boolean matches(CezanneContext<?> context) {
		JComponent component = context.getComponent();
		if (component != null && component.isOpaque()) {
			Color c = component.getBackground();
			if (c == null) return true;
			if (c == context.getUsageColor(ColorUsage.BACKGROUND)) return true;
		}
		return false;
	}
}
