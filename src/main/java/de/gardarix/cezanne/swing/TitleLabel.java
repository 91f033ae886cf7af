/*
 * A transparent label belonging to one title pane, which getTitlePane returns; being non-opaque,
 * it leaves its background to the title bar beneath.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JLabel;
import javax.swing.plaf.UIResource;

/**
 * The title of an internal frame in its title bar.
 */
@CodeGroup("cezanne-core")
public class TitleLabel extends JLabel implements UIResource {

	private static final long serialVersionUID = 1L;

	protected final CezanneInternalFrameTitlePane titlePane;

	public TitleLabel(CezanneInternalFrameTitlePane titlePane) {
		this.titlePane = titlePane;
		setOpaque(false);
	}

	public CezanneInternalFrameTitlePane getTitlePane() {
		return titlePane;
	}
}
