/*
 * Couples a PaintLayer with a Painter2. The layer is fixed at construction, while the painter can
 * be swapped later through setPainter, so every holder of the same pair sees the replacement.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.painter.Painter2;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup({"cezanne-core"})
public class LayerPainterPair {

    protected PaintLayer layer;

    protected Painter2 painter;

    public LayerPainterPair(PaintLayer layer, Painter2 painter) {
        this.layer = layer;
        this.painter = painter;
    }

    public PaintLayer getLayer() {
        return layer;
    }

    public Painter2 getPainter() {
        return painter;
    }

    public void setPainter(Painter2 painter) {
        this.painter = painter;
    }
}
