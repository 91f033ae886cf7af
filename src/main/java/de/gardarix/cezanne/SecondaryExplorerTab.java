package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Swing Explorer tab that shows the Cezanne side of the component selected second, beside the first
 * one of {@link PrimaryExplorerTab}.
 */
@CodeGroup("cezanne-explorer")
public class SecondaryExplorerTab extends PrimaryExplorerTab {

	private static final long serialVersionUID = 1L;

	public SecondaryExplorerTab(SwingExplorerLauncher explorer) {
		super(explorer, 1);
	}
}
