package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JSplitPane;

/**
 * The room of the left (top) or the right (bottom) component of a split pane: its style gives the
 * insets around the component and paints behind it.
 */
@CodeGroup("cezanne-core")
public class SplitRegion extends SubRegionDelegate<CezanneSplitPaneUI, JSplitPane> {

	protected final boolean left;

	protected Insets insets = CezanneUtil.EMPTY_INSETS;

	public SplitRegion(CezanneSplitPaneUI ui, boolean left) {
		super(ui, CezanneSwingRegions.SPLIT_PANE);
		this.left = left;
	}

	public void dispose() {
		disposeContext();
	}

	public boolean isLeft() {
		return left;
	}

	@Override
	public void installStyle(CezanneContext<JSplitPane> context, boolean styleChanged) {
		insets = context.getInsets(new Insets(0, 0, 0, 0));
	}

	public Insets getInsets() {
		return insets == null ? CezanneUtil.EMPTY_INSETS : insets;
	}

	public void setRegionBounds(int x, int y, int width, int height) {
		setBounds(new Rectangle(x, y, width, height));
	}

	/** Paints the part in its bounds. */
	public void paint(Graphics g) {
		paintRegion(g);
	}
}
