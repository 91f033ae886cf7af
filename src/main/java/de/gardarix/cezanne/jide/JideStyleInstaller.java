package de.gardarix.cezanne.jide;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;

/**
 * Installs the selection colour of the table style into a JIDE table, whose own delegate paints
 * the cells with it, and takes it back.
 */
@CodeGroup("cezanne-jide-grids")
public class JideStyleInstaller {

	private JideStyleInstaller() {
	}

	public static void install(CezanneContext<JTable> context) {
		JTable table = context.getComponent();
		Color foreground = context.getColor(ColorUsage.SELECTION_FOREGROUND);
		if (foreground != null && isDefault(table.getSelectionForeground())) {
			table.setSelectionForeground(new ColorUIResource(foreground));
		}
	}

	public static void uninstall(CezanneContext<?> context) {
		if (!(context.getComponent() instanceof JTable)) {
			return;
		}
		JTable table = (JTable) context.getComponent();
		if (table.getSelectionForeground() instanceof UIResource) {
			table.setSelectionForeground(null);
		}
	}

	private static boolean isDefault(Color color) {
		return color == null || color instanceof UIResource;
	}
}
