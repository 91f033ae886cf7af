// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.action;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/** Stand-in: a command bar holding its orientation and whether it paints its background. */
public class CommandBar extends JComponent {
	private static final long serialVersionUID = 1L;

	private final int orientation;
	private boolean paintBackground;

	public CommandBar() {
		this(SwingConstants.HORIZONTAL);
	}

	public CommandBar(int orientation) {
		this.orientation = orientation;
		updateUI();
	}

	public int getOrientation() {
		return orientation;
	}

	public boolean isPaintBackground() {
		return paintBackground;
	}

	public void setPaintBackground(boolean paintBackground) {
		boolean old = this.paintBackground;
		this.paintBackground = paintBackground;
		firePropertyChange("paintBackground", old, paintBackground);
	}

	@Override
	public String getUIClassID() {
		return "CommandBarUI";
	}

	@Override
	public void updateUI() {
		setUI(UIManager.getUI(this));
	}
}
