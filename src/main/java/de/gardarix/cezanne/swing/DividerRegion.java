package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSplitPaneDivider;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JSplitPane;
import javax.swing.LookAndFeel;

/**
 * The divider part of a split pane: paints the divider and sizes its one-touch buttons.
 */
@CodeGroup("cezanne-core")
public class DividerRegion extends SubRegionDelegate<CezanneSplitPaneUI, JSplitPane> implements CezannePropertiesSplitPaneDivider {

	protected int buttonSize = 6;

	protected int buttonOffset = 2;

	public DividerRegion(CezanneSplitPaneUI ui) {
		super(ui, CezanneSwingRegions.SPLIT_PANE_DIVIDER);
	}

	public void dispose() {
		disposeContext();
	}

	@Override
	public void installStyle(CezanneContext<JSplitPane> context, boolean styleChanged) {
		buttonSize = BUTTON_SIZE.get(context);
		buttonOffset = BUTTON_OFFSET.get(context);
		LookAndFeel.installProperty(context.getComponent(), "dividerSize", DIVIDER_SIZE.get(context));
	}

	public int getButtonSize() {
		return buttonSize;
	}

	public int getButtonOffset() {
		return buttonOffset;
	}

	/** Paints the divider in the given bounds. */
	public void paint(Graphics g, int x, int y, int width, int height) {
		paintRegion(g, x, y, width, height);
	}

	/** Paints the divider in the given bounds. */
	public void paintRegion(Graphics g, int x, int y, int width, int height) {
		setBounds(new Rectangle(x, y, width, height));
		paintRegion(g);
	}
}
