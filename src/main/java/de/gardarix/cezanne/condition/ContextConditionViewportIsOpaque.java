/*
 * Matches when the context's component is a JScrollPane whose viewport exists and is opaque; any
 * other component, a null component or a missing viewport gives false. The context must be
 * non-null.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class ContextConditionViewportIsOpaque extends ContextCondition {

	@Override
	public boolean matches(CezanneContext<?> context) {
		JComponent component = context.getComponent();
		if (component != null && component instanceof JScrollPane) {
			JViewport viewport = ((JScrollPane)component).getViewport();
			return viewport != null ? viewport.isOpaque() : false;
		}
		return false;
	}
}
