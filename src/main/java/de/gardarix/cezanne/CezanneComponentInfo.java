package de.gardarix.cezanne;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

/**
 * What a delegate installed into a component, so that it can tell its own values from the ones the
 * program set.
 */
public class CezanneComponentInfo {

	protected final Map<ColorUsage, Color> installedColors = new EnumMap<ColorUsage, Color>(ColorUsage.class);

	public Color getInstalledColor(ColorUsage usage) {
		return installedColors.get(usage);
	}

	public void setInstalledColor(ColorUsage usage, Color color) {
		installedColors.put(usage, color);
	}
}
