/*
 * Matches when the tab currently painted by a Cezanne tab UI has no custom background: its color
 * is unset, or is a UIResource equal to the context's background usage color. A missing pane, a
 * negative tab index or any other UI gives false.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.tabbedpane.CezanneTabbedPaneTabUI;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

import javax.swing.JTabbedPane;
import javax.swing.plaf.UIResource;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class ContextConditionNoCustomTabBackground extends ContextCondition {

	@Override
	public boolean matches(CezanneContext<?> context) {
		if (context != null && context.getUI() instanceof CezanneTabbedPaneTabUI) {
			CezanneTabbedPaneTabUI ui = (CezanneTabbedPaneTabUI)context.getUI();
			if (ui == null) return false;
			JTabbedPane pane = ui.getJComponent();
			int i = ui.getRenderingTabIndex();
			if (i > -1 && pane != null) {
				Color c = pane.getBackgroundAt(i);
				if (c == null) return true;
				// Unlike the plain component check, equality here is by value, not identity.
				if (c instanceof UIResource && c.equals(context.getUsageColor(ColorUsage.BACKGROUND))) return true;
			}
		}
		return false;
	}
}
