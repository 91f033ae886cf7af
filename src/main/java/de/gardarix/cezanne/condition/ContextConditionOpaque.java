/*
 * Matches when the context's component exists and is opaque; a null component gives false. The
 * context itself must not be null, since it is dereferenced.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class ContextConditionOpaque extends ContextCondition {
	@Override
	public boolean matches(CezanneContext<?> context) {
		JComponent component = context.getComponent();
		return component != null ? component.isOpaque() : false;
	}
}
