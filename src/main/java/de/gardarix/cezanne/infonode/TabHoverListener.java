package de.gardarix.cezanne.infonode;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;

import javax.swing.SwingUtilities;

import net.infonode.gui.hover.HoverEvent;
import net.infonode.gui.hover.HoverListener;

/**
 * Keeps the tab the mouse is over, so that its painters draw it in the rollover state.
 */
@CodeGroup("cezanne-infonode")
public class TabHoverListener implements HoverListener {

	private static final TabHoverListener instance = new TabHoverListener();

	/** the tab the mouse is over, or null */
	protected Component hovered;

	public static TabHoverListener getInstance() {
		return instance;
	}

	public void mouseEntered(HoverEvent event) {
		hovered = event.getSource();
		hovered.repaint();
	}

	public void mouseExited(HoverEvent event) {
		Component source = event.getSource();
		if (hovered == source) {
			hovered = null;
		}
		source.repaint();
	}

	/**
	 * @return whether the mouse is over the component or the tab it belongs to
	 */
	public boolean isHovered(Component component) {
		return hovered != null && (component == hovered || SwingUtilities.isDescendingFrom(component, hovered));
	}
}
