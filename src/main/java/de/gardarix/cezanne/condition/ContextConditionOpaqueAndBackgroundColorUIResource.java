/*
 * Matches an opaque component whose background is unset or a UIResource, meaning it comes from the
 * look and feel; a color that is not a UIResource, a transparent component or a null component do
 * not match.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class ContextConditionOpaqueAndBackgroundColorUIResource extends ContextCondition {

	@Override
	public boolean matches(CezanneContext<?> context) {
		JComponent component = context.getComponent();
		if (component != null && component.isOpaque()) {
			Color c = component.getBackground();
			return c == null || c instanceof UIResource;
		}
		return false;
	}
}
