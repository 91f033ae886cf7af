/*
 * Border for tab components that paints the same context-driven layers as ComponentLayerPainter
 * and takes its insets from the context. Its shape is a plain rectangle over the full bounds. For
 * highlighted titled tabs, the insets are shifted vertically by the HIGHLIGHT_RAISE property,
 * depending on which side the tab area sits on.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneTab;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;

import net.infonode.gui.shaped.border.AbstractPolygonBorder;
import net.infonode.tabbedpanel.titledtab.TitledTab;

@CodeGroup("cezanne-infonode")
public class LayerPolygonBorder extends AbstractPolygonBorder {
  private static final long serialVersionUID = 1L;

  protected CezanneContext<?> context;
  protected PaintLayer[]      layers;
  protected int               regionState;

  public LayerPolygonBorder(CezanneContext<?> cezanneContext, PaintLayer... paintLayers) {
    super(null);
    this.context = cezanneContext;
    this.layers = paintLayers;
    this.regionState = context.getState();
  }

  protected CezanneContext<?> contextFor(Component component) {
    context.setRegionState(regionState | TabPainterUtils.getComponentState(component));

    return context;
  }

  @Override
  public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
    boolean debugMode = InfoNodeTabbedPanelUI.debugMode;

    for (PaintLayer l : layers) {
      contextFor(component).paintLayer(l, g, x, y, width, height);

      if (debugMode) break;
    }
  }

  @Override
  protected Polygon createPolygon(Component component, int width, int height) {
    int[] xPoints = { 0, width, width, 0 };
    int[] yPoints = { 0, 0, height, height };

    return new Polygon(xPoints, yPoints, xPoints.length);
  }

  @Override
  public Insets getBorderInsets(Component component) {
    return getShapedBorderInsets(component);
  }

  protected Insets getShapedBorderInsets(Component component) {
    CezanneContext context = contextFor(component);
    Insets insets = context.getInsets(null);
    TitledTab titledTab = TabPainterUtils.getTitledTab(component);

    // Bit 0x10 is the highlighted state, the same value 16 the theme stamps for highlighted tab
    // properties. The test uses the state fixed at construction, not the component's live state.
    if (titledTab != null && (regionState & 0x10) != 0) {
      int hiRaise = CezannePropertiesTabbedPaneTab.HIGHLIGHT_RAISE.get(context).intValue();

      if (hiRaise != 0) {
        // the shift of the insets depends on the side of the tab area
        switch (TabPainterUtils.toDirection(titledTab.getTabbedPanel().getProperties()
            .getTabAreaOrientation()).toSwingConstant()) {
          // These are Swing constants. 2 and 4 are LEFT and RIGHT, which get no vertical shift. 3
          // is BOTTOM, where the shift is reversed. TOP (1) falls to default and keeps the raise
          // as read.
          case 2:
          case 4:
            hiRaise = 0;
            break;
          case 3:
            hiRaise = -hiRaise;
            if (InfoNodeTabbedPanelUI.debugMode) hiRaise = 0;
            break;
          default:
            break;
        }
        // Top and bottom change by opposite amounts, so the total vertical inset stays the same.
        // Example: a raise of 3 on a top area gives top-3 and bottom+3; on a bottom area it gives
        // top+3 and bottom-3.
        insets.top -= hiRaise;
        insets.bottom += hiRaise;
      }
    }

    return insets;
  }
}
