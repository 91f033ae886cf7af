package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

/**
 * The tool bar layout installed when the style asks for a dock layout; it leaves the tool bar when
 * the delegate is uninstalled.
 */
@CodeGroup("cezanne-core")
public class ToolBarDockLayout extends ToolBarLayout {

	private static final long serialVersionUID = 1L;

	public ToolBarDockLayout(CezanneToolBarUI ui) {
		super(ui.getJComponent());
	}

	/** Stops following the tool bar. */
	public void clearComponents() {
		toolBar.removePropertyChangeListener(this);
	}
}
