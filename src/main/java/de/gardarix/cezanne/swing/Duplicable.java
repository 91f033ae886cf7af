package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;

/**
 * The title pane of an internal frame as its layout and the root pane layout see it: a
 * {@link TitlePane} that is active while its frame is selected, with a drag part that takes the room
 * the title leaves.
 */
@CodeGroup("cezanne-core")
public interface Duplicable extends TitlePane {

	/** @return whether selecting the frame deactivates the root pane's own title */
	boolean deactivateRootPane();

	boolean isBorderEnabled();

	boolean isFrameSelected();

	JComponent getDragPane();

	JComponent getFillerPane();

	@Override
	default boolean isActive() {
		return isFrameSelected();
	}

	@Override
	default JComponent getContentComponent() {
		return getDragPane();
	}

	@Override
	default JComponent getSystemComponent() {
		return null;
	}

	@Override
	default boolean isCustomBorder() {
		return isBorderEnabled();
	}

	/** @return false: the menu bar of an internal frame stays in its root pane */
	@Override
	default boolean isResizable() {
		return false;
	}
}
