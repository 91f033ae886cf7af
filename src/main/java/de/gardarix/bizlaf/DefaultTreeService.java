/*
 * Hooks into a Cezanne tree UI's cell styling, but applies no styling of its own to rendered or
 * edited nodes.
 */
package de.gardarix.bizlaf;

import de.gardarix.cezanne.swing.CezanneTreeUI;
import de.gardarix.cezanne.swing.tree.CezanneTreeService;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Decorates renderers for every node in a tree.
 */
@ReflectionTarget
public class DefaultTreeService extends CezanneTreeService
{
	private static final long serialVersionUID = 1;

	@Override
	public void styleRenderComponent(CezanneTreeUI ui, Component jComponent, int rowIndex) {
		// The carrier component is resolved, and the method returns the same way whether or not
		// one is found.
		JComponent jCarrierComponent = DefaultCellStyling.getCarrierComponent(jComponent);
		if (jCarrierComponent == null) {
			return;
		}
	}

	@Override
	public void styleEditComponent(CezanneTreeUI ui, Component jComponent) {
	}

}
