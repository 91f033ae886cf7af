/*
 * Declares the style keys of a chart: the colours of its background, tick marks, labels and grid,
 * the font of the ticks, and an anti-aliasing switch. Each colour key is created with a null
 * default colour.
 */
package de.gardarix.cezanne.jide.ui.properties;

import de.gardarix.cezanne.property.CezanneColorProperty;
import de.gardarix.cezanne.property.CezanneProperty;

import java.awt.Color;
import java.awt.Font;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The style properties of a chart.
 */
@ReflectionTarget
@CodeGroup("cezanne-jide-common")
public interface CezannePropertiesJideChart {

	CezanneColorProperty CHART_BACKGROUND = new CezanneColorProperty("chartBackground", (Color) null);

	/**
	 * Typed by class and given no default value.
	 */
	CezanneProperty<Font> TICK_FONT = new CezanneProperty<Font>("tickFont", Font.class);

	CezanneColorProperty TICK_COLOR = new CezanneColorProperty("tickColor", (Color) null);

	CezanneColorProperty LABEL_COLOR = new CezanneColorProperty("labelColor", (Color) null);

	CezanneColorProperty GRID_COLOR = new CezanneColorProperty("gridColor", (Color) null);

	CezanneProperty<Boolean> ANTI_ALIASING = new CezanneProperty<Boolean>("antiAliasing", Boolean.class);
}
