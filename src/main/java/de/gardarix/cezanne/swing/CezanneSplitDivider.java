/*
 * Paints a split pane divider as a heavyweight AWT canvas and hands all drawing to the divider
 * region of the owning split pane UI. When it gains a native peer, it sets a resize cursor that
 * matches the split orientation. In a horizontal, mirrored split, both position overrides flip the
 * x coordinate across the split pane's width, so callers can position it in left-to-right terms.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Graphics;

@CodeGroup("cezanne-core")
public class CezanneSplitDivider extends Canvas {

    private static final long serialVersionUID = 1L;


    protected CezanneSplitPaneUI splitPaneUI;


    public CezanneSplitDivider(CezanneSplitPaneUI splitPaneUI) {
        this.splitPaneUI = splitPaneUI;
    }

    @Override
    public void addNotify() {
        setCursor(this.splitPaneUI.isHorizontal() ? Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)
            : Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
        super.addNotify();
    }

    @Override
    public void paint(Graphics g) {
        this.splitPaneUI.getDividerRegion().paint(g, 0, 0, getWidth(), getHeight());
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        if (this.splitPaneUI.isHorizontal() && this.splitPaneUI.isMirrored()) {
            // Example: with pane width 400, x 100 and width 8, the result is 400 - 100 - 8 = 292,
            // so the right edge of the divider sits 100 pixels from the pane's right side.
            x = this.splitPaneUI.getJComponent().getWidth() - x - width;
        }
        super.setBounds(x, y, width, height);
    }

    @Override
    public void setLocation(int x, int y) {
        if (this.splitPaneUI.isHorizontal() && this.splitPaneUI.isMirrored()) {
            x = this.splitPaneUI.getJComponent().getWidth() - x - getWidth();
        }
        super.setLocation(x, y);
    }
}
