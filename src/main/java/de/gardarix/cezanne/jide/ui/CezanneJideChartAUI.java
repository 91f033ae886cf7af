/*
 * Attached UI for JIDE charts that, after the base class applies its own styling, copies the chart
 * background, tick font and colour, label and grid colours and anti-aliasing from the style onto
 * the Chart. Each value is set only when the style yields a non-null one, so unset properties
 * leave the chart's current setting in place.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.chart.Chart;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.jide.ui.properties.CezannePropertiesJideChart;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
@CodeGroup("cezanne-jide-charts")
public class CezanneJideChartAUI extends AttachedBaseUI<Chart> implements CezannePropertiesJideChart
{
	protected static final Logger logger = Logger.getLogger(CezanneJideChartAUI.class); 
	
	/***************************************************************************
	 * Static Definitions
	 ***************************************************************************/
	
	public static ComponentUI createUI(final JComponent c) {
		return new CezanneJideChartAUI((Chart)c);
	}

	/***************************************************************************
	 * Lifecycle
	 ***************************************************************************/
	
	protected CezanneJideChartAUI(Chart chart) {
		super(chart);
	}
	
	/***************************************************************************
	 * Painting
	 ***************************************************************************/
	
	public static boolean toggled;
	/**
	 * Read once at the start of installStyle; while it is nonzero, every installStyle call on any
	 * chart flips the shared toggled flag.
	 */
	public static int threshold;
	
	@Override
	public void installStyle(final CezanneContext<Chart> context, final boolean iMovedTheMouse) {
		final int threshold = CezanneJideChartAUI.threshold;
		
		// Base styling runs first, so the chart-specific values set below win over anything it
		// set.
		super.installStyle(context, iMovedTheMouse);
		
		final Chart chart = this.getJComponent();
		
		Color colour;
		Font font;
		
		// The colour properties resolve to a Color through getColor(context), and a null result
		// skips the setter.
		Color paint = CHART_BACKGROUND.get(context).getColor(context);
		if (paint != null) {
			chart.setChartBackground(paint);
		}
		
		font = TICK_FONT.get(context);
		if (font != null) {
			chart.setTickFont(font);
		}
		
		paint = TICK_COLOR.get(context).getColor(context);
		if (paint != null) {
			chart.setTickColor(paint);
		}
		
		colour = LABEL_COLOR.get(context).getColor(context);
		if (colour != null) {
			chart.setLabelColor(colour);
		}
		
		colour = GRID_COLOR.get(context).getColor(context);
		if (colour != null) {
			chart.setGridColor(colour);
		}
		
		Boolean b;
		
		b = ANTI_ALIASING.get(context);
		if (b != null) {
			chart.setAntiAliasing(b);
		}
		
		// Because toggled is static and shared, two restyles in a row leave it unchanged: false
		// becomes true, then false again.
		if (threshold != 0) {
			CezanneJideChartAUI.toggled = !toggled;
		}
	}
}
