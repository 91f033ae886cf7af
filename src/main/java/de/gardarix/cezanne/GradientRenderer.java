/*
 * Paints two-color linear gradients by rendering a 16-pixel strip once through a shared cached
 * painter and repeating it across the area. paintGradientArea wraps the colors in a list and calls
 * render on the single DEFAULT painter. render stores the full target size in fields and calls
 * paintCached. paintContent fills the strip, and drawBuffer tiles it using those fields. Because
 * render is synchronized, one call's size is never read by another.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.plaf.ColorUIResource;

@CodeGroup("cezanne-core")
public class GradientRenderer {

    public static final GradientRenderer INSTANCE = new GradientRenderer();

    protected static class GradientPainter extends CachedPainter {

        /**
         * Full target size of the current render call, read by drawBuffer. The values are only
         * meaningful while render holds the lock.
         */
        protected int width;
        protected int height;

        /**
         * Holds at most 8 strips, keyed by strip size, color list and direction flag.
         */
        protected static final GradientPainter DEFAULT = new GradientPainter(8);

        GradientPainter(int size) {
            super(size);
        }

        protected synchronized void render(Component c, CezanneImageUtil util, Graphics2D gfx, List<Color> colors, int x, int y,
                int w, int h, boolean horizontal) {
            // A horizontal strip is 16 wide and h tall; otherwise it is w wide and 16 tall. A
            // strip with the same colors and the same varying dimension is therefore reused for
            // any length along the other axis.
            int bufWidth = horizontal ? 16 : w;
            int bufHeight = horizontal ? h : 16;
            this.width = w;
            this.height = h;
            paintCached(c, util, gfx, x, y, bufWidth, bufHeight, new Object[] { colors, Boolean.valueOf(horizontal) });
        }

        /** @see de.gardarix.cezanne.CachedPainter#paintContent(java.awt.Component, java.awt.Graphics, int, int, java.lang.Object[]) */
        @Override
        protected void paintContent(Component c, Graphics g, int w, int h, Object[] params) {
            Graphics2D gfx = (Graphics2D) g;
            // fill background
            @SuppressWarnings("unchecked")
            List<Color> colors = (List<Color>) params[0];

            // With the flag set, colors change along y, because fillHorizontal's gradient runs
            // from 0,0 to 0,h. The strip is then repeated along x.
            if (((Boolean) params[1]).booleanValue()) {
                fillHorizontal(gfx, colors.get(0), colors.get(1), w, h);
                return;
            }
            fillVertical(gfx, colors.get(0), colors.get(1), w, h);
        }

        /** @see de.gardarix.cezanne.CachedPainter#drawBuffer(java.awt.Component, de.gardarix.cezanne.image.CezanneImageUtil,
         *      java.awt.Graphics, int, int, int, int, java.awt.Image, java.lang.Object[]) */
        @Override
        protected void drawBuffer(Component c, CezanneImageUtil util, Graphics g, int x, int y, int w, int h, Image img,
                Object[] params) {
            boolean horizontal = ((Boolean) params[1]).booleanValue();
            // Translating lets the loops use area-relative coordinates. Both return paths
            // translate back, so the caller's Graphics is left as it was.
            g.translate(x, y);
            if (horizontal) {
                // Copies the strip in 16-pixel steps. For example, width 40 gives copies at 0, 16
                // and 32, the last only 8 pixels wide, so nothing spills past the area.
                for (int i = 0; i < width; i += 16) {
                    int bw = Math.min(16, width - i);
                    util.drawImage(g, img, i, 0, i + bw, height, 0, 0, bw, height, null);
                }
                g.translate(-x, -y);
                return;
            }
            for (int i = 0; i < height; i += 16) {
                int bh = Math.min(16, height - i);
                util.drawImage(g, img, 0, i, width, i + bh, 0, 0, width, bh, null);
            }
            g.translate(-x, -y);
        }

        protected void fillHorizontal(Graphics2D gfx, Color color1, Color color2, int w, int h) {
            Paint p = createGradient(0, 0, color1, 0, h, color2);
            gfx.setPaint(p);
            gfx.fillRect(0, 0, w, h);
        }

        protected void fillVertical(Graphics2D gfx, Color color1, Color color2, int w, int h) {
            Paint p = createGradient(0, 0, color1, w, 0, color2);
            gfx.setPaint(p);
            gfx.fillRect(0, 0, w, h);
        }

        /**
         * The cyclic flag makes the colors repeat back and forth beyond the two end points instead
         * of being clamped.
         */
        protected GradientPaint createGradient(float xa, float ya, Color ca, float xb, float yb, Color cb) {
            return new GradientPaint(xa, ya, ca, xb, yb, cb, true);
        }

    } // inner class GradientRenderer.GradientPainter

    /**
     * Passes false: the strip is w wide with colors changing along x, and it is tiled downward.
     * paintGradientReversed passes true, giving colors along y tiled across.
     */
    public void paintGradient(Component c, CezanneImageUtil util, Graphics g, Rectangle bounds, Color background1, Color background2) {
        paintGradientArea(c, util, g, bounds.x, bounds.y, bounds.width, bounds.height, background1, background2, false);
    }

    public void paintGradientReversed(Component c, CezanneImageUtil util, Graphics g, Rectangle bounds, Color background1, Color background2) {
        paintGradientArea(c, util, g, bounds.x, bounds.y, bounds.width, bounds.height, background1, background2, true);
    }

    public void paintGradientArea(Component c, CezanneImageUtil util, Graphics g, int x, int y, int w, int h, Color background1,
            Color background2, boolean horizontal) {
        if (w <= 0 || h <= 0)
            return;
        // Gradients need Graphics2D.setPaint, so a plain Graphics gets nothing painted.
        if (g instanceof Graphics2D) {
            List<Color> colors = new ArrayList<>();

            // Fresh ColorUIResource copies are made on every call, so a cache hit depends on how
            // Util.equals compares the params arrays.
            colors.add(new ColorUIResource(background1));
            colors.add(new ColorUIResource(background2));
            Graphics2D gfx = (Graphics2D) g;
            GradientPainter.DEFAULT.render(c, util, gfx, colors, x, y, w, h, horizontal);
        }
    }

}
