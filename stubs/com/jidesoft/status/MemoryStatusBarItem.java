// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.status;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JPanel;

/** Stand-in: a status bar item showing the memory in use, holding its garbage-collect icon and fill colour. */
public class MemoryStatusBarItem extends JPanel {
	private static final long serialVersionUID = 1L;

	private Icon gcIcon;
	private Color fillColor;

	public void setGcIcon(Icon gcIcon) {
		this.gcIcon = gcIcon;
		repaint();
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
		repaint();
	}
}
