package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * The empty part of an internal frame's title bar that the frame is dragged by; mouse events pass
 * through it to the title pane.
 */
@CodeGroup("cezanne-core")
public class TitleDragPane extends JComponent implements UIResource {

	private static final long serialVersionUID = 1L;

	protected final CezanneInternalFrameTitlePane titlePane;

	public TitleDragPane(CezanneInternalFrameTitlePane titlePane) {
		this.titlePane = titlePane;
		setOpaque(false);
	}

	public CezanneInternalFrameTitlePane getTitlePane() {
		return titlePane;
	}
}
