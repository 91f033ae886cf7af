// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.chart;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;

/** Stand-in: a chart component holding the colours, font and anti-aliasing it is given. */
public class Chart extends JComponent {
	private static final long serialVersionUID = 1L;

	private Color chartBackground;
	private Font tickFont;
	private Color tickColor;
	private Color labelColor;
	private Color gridColor;
	private boolean antiAliasing;

	public Chart() {
		updateUI();
	}

	public void setChartBackground(Color chartBackground) {
		this.chartBackground = chartBackground;
		repaint();
	}

	public void setTickFont(Font tickFont) {
		this.tickFont = tickFont;
		repaint();
	}

	public void setTickColor(Color tickColor) {
		this.tickColor = tickColor;
		repaint();
	}

	public void setLabelColor(Color labelColor) {
		this.labelColor = labelColor;
		repaint();
	}

	public void setGridColor(Color gridColor) {
		this.gridColor = gridColor;
		repaint();
	}

	public void setAntiAliasing(boolean antiAliasing) {
		this.antiAliasing = antiAliasing;
		repaint();
	}

	@Override
	public String getUIClassID() {
		return "ChartUI";
	}

	@Override
	public void updateUI() {
		setUI(UIManager.getUI(this));
	}
}
