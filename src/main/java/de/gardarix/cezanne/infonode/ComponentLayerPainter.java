/*
 * Paints a component by drawing each configured paint layer through a shared Cezanne context,
 * after stamping that context with the component's current state. On every call, the region state
 * captured at construction is ORed with the state TabPainterUtils derives from the component. This
 * lets one context serve normal, disabled or highlighted components in turn.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import net.infonode.gui.componentpainter.AbstractComponentPainter;
import net.infonode.util.Direction;

@CodeGroup("cezanne-infonode")
public class ComponentLayerPainter extends AbstractComponentPainter {
  private static final long serialVersionUID = 1L;

  protected CezanneContext<?> context;
  protected PaintLayer[]      layers;
  /**
   * Base state read from the context once at construction. Each contextFor call ORs the
   * component's state onto this value, so state from earlier calls never accumulates.
   */
  protected int               regionState;

  public ComponentLayerPainter(CezanneContext<?> cezanneContext, PaintLayer... paintLayers) {
    super();
    this.context = cezanneContext;
    this.layers = paintLayers;
    this.regionState = context.getState();
  }

  /**
   * The same context object is returned each time, so its region state reflects only the most
   * recent call on it.
   */
  protected CezanneContext<?> contextFor(Component component) {
    context.setRegionState(regionState | TabPainterUtils.getComponentState(component));

    return context;
  }

  @Override
  public Color getColor(Component component) {
    return contextFor(component).getColor(ColorUsage.FOREGROUND);
  }

  @Override
  public void paint(Component c, Graphics g, int x, int y, int width, int height,
      Direction direction, boolean b1, boolean b2) {
    // The direction and both flags are ignored, so painting is the same for every tab orientation.
    paint(c, g, x, y, width, height);
  }

  @Override
  public void paint(Component component, Graphics g, int x, int y, int width, int height) {
    boolean debugMode = InfoNodeTabbedPanelUI.debugMode;

    // Layers paint in array order, each over the previous one, and the context is re-stamped
    // before every layer. With debugMode set, only the first layer is drawn.
    for (PaintLayer l : layers) {
      contextFor(component).paintLayer(l, g, x, y, width, height);

      if (debugMode) break;
    }
  }
}
