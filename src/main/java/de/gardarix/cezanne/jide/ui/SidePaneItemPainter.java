/*
 * Paints the background of each item of a side pane in the style of the side pane region, and the
 * side pane is the attached component. install attaches a new painter to the pane. Each
 * paintItemBackground call sets the direction, state and bounds on this UI, paints one background
 * layer in the item's rectangle, and then clears the bounds and state.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.SidePane;
import com.jidesoft.swing.SidePaneItem;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.jide.JideStyles;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * The UI attached to a side pane that paints the background of each item in the side pane
 * region, in the item's state (selected or not) and direction.
 */
@CodeGroup("cezanne-jide-dock")
public class SidePaneItemPainter extends AttachedBaseUI<JComponent> {

	public SidePaneItemPainter(JComponent sidePane) {
		super(sidePane, JideStyles.SIDE_PANE);
	}

	public static void install(JComponent sidePane) {
		CezanneUtil.setAttachedUI(sidePane, new SidePaneItemPainter(sidePane));
	}

	public void paintItemBackground(Graphics g, SidePane sidePane, SidePaneItem item, Rectangle bounds, int orientation) {
		CezanneContext<JComponent> context = getContext();
		// Nothing is painted while no context is installed.
		if (context == null) {
			return;
		}
		setDirection(orientation == SwingConstants.VERTICAL ? CezanneDirection.VERTICAL : CezanneDirection.HORIZONTAL);
		// The item's selection is added to the region state as a bit, so a selected item paints in
		// the base state plus SELECTED.
		setRegionState(super.getRegionState() | (item.isSelected() ? CezanneState.SELECTED : 0));
		setRegionBounds(bounds);
		context.refresh().paintLayer(PaintLayer.BACKGROUND, g, bounds.x, bounds.y, bounds.width, bounds.height);
		clearRegionBounds();
		clearRegionState();
	}
}
