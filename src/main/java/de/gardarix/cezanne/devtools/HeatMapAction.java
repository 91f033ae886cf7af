/*
 * Toggles a heat map of paint cost over the focused window's root pane. The first invocation
 * installs a HeatOverlay as the glass pane. It then paints the root into the repaint manager's
 * offscreen buffer once per 32-pixel tile as a warm-up. After that it times 20 paints per tile,
 * keeps a trimmed mean, and hands each result to the overlay as a HeatSample. The overlay colours
 * every tile by how its cost compares with the average of all tiles. A second invocation finds the
 * overlay in place and puts the previous glass pane back.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.RepaintManager;

@CodeGroup("cezanne-devtools")
public class HeatMapAction
    extends AbstractAction
{

    private static final long   serialVersionUID = 1L;

    protected static final Logger logger         = Logger.getLogger(HeatMapAction.class);

    @Override
    public void actionPerformed(final ActionEvent event)
    {
        // With no focused window there is nothing to measure, and the action does nothing.
        final Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
        if (window == null)
            return;
        JRootPane root = null;
        final Component[] children = window.getComponents();
        // Only direct children are searched; if several are root panes, the last one wins.
        for (final Component child : children)
        {
            if (child instanceof JRootPane)
                root = (JRootPane)child;
        }
        if (root == null)
            return;
        final Component component = root.getGlassPane();
        // The overlay's presence as the glass pane is the toggle state.
        if (component instanceof HeatOverlay)
        {
            // invoking the action again removes the overlay
            ((HeatOverlay)component).restoreGlassPane();
            return;
        }

        // The constructor installs the overlay immediately, so tiles appear on it while the
        // measurement loop is still running.
        final HeatOverlay overlay = new HeatOverlay(root);
        final int w = root.getWidth();
        final int h = root.getHeight();
        // Tile edge in pixels; HeatOverlay.paintComponent hard-codes the same 32 for intersection,
        // fill and border.
        final int mod = 0x20;
        final PaintProbe probe = new OffscreenPaintProbe();
        try
        {
            // warm-up pass over all tiles
            for (int y = 0; y < h; y += mod)
            {
                for (int x = 0; x < w; x += mod)
                    probe.measurePaint(root, x, y, mod, mod);
            }

            // One list is reused for every tile and cleared before that tile's 20 timings.
            final List<Long> results = new ArrayList<Long>();
            for (int y = 0; y < h; y += mod)
            {
                for (int x = 0; x < w; x += mod)
                {
                    results.clear();
                    for (int i = 0; i < 20; i++)
                        results.add(probe.measurePaint(root, x, y, mod, mod));
                    // Dropping the 15 largest of 20 timings averages the 5 smallest, e.g. kept
                    // values 100, 110, 120, 130, 140 give 120.
                    final double paintTime = trimmedMean(results, 15);
                    overlay.addSample(new HeatSample(x, y, paintTime));
                }
                // Painting the overlay synchronously after each row makes the map fill in row by
                // row during measurement.
                overlay.paintImmediately(0, 0, overlay.getWidth(), overlay.getHeight());
            }
        }
        catch (final Exception ex)
        {
            // Any probe failure ends measurement; the overlay stays installed with the samples
            // gathered so far.
            ex.printStackTrace();
        }
    }

    /** Drops the largest values the given number of times and averages the rest. */
    protected long trimmedMean(final List<Long> data, final int dropCount)
    {
        for (int c4 = 0; c4 < dropCount; c4++)
            removeLargest(data);
        long sum = 0;
        for (final Long l : data)
            sum += l;
        return sum / data.size();
    }

    protected void removeLargest(final List<Long> data)
    {
        // The strict comparison keeps the earliest index among equal maxima. On an empty list conv
        // stays -1 and nothing is removed.
        long largest = Long.MIN_VALUE;
        int conv = -1;
        for (int c = 0; c < data.size(); c++)
        {
            final long val = data.get(c);
            if (val > largest)
            {
                largest = data.get(c);
                conv = c;
            }
        }
        if (conv != -1)
            data.remove(conv);
    }

    /**
     * Returns the nanoseconds one paint of the given region takes.
     */
    protected interface PaintProbe
    {
        long measurePaint(JRootPane comp, int x, int y, int w, int h)
            throws Exception;
    }

    protected static class OffscreenPaintProbe
        implements PaintProbe
    {
        @Override
        public long measurePaint(final JRootPane root, final int x, final int y, final int w, final int h)
            throws Exception
        {
            // Painting goes into the repaint manager's volatile offscreen buffer, sized to the
            // whole root, not to the screen. Each call takes a fresh Graphics and disposes it at
            // the end.
            final Graphics g = RepaintManager.currentManager(root)
                .getVolatileOffscreenBuffer(root, root.getWidth(), root.getHeight()).getGraphics();
            // The clip restricts painting to the single tile being measured.
            g.clipRect(x, y, w, h);
            final long getTime = System.nanoTime();
            final long before = System.nanoTime();
            root.paint(g);
            final long after = System.nanoTime();
            g.dispose();
            // subtract the overhead of a nanoTime call
            final long nanoDiff1 = after - before;
            final long nanoDiff2 = before - getTime;
            // Two back-to-back nanoTime reads estimate the cost of one read, which is subtracted.
            // For example, 5000 ns around paint minus 40 ns between the reads gives 4960.
            return 1 * (nanoDiff1 - nanoDiff2);
        }
    }

    /**
     * Transparent panel that replaces the root pane's glass pane and remembers the previous one
     * for restoreGlassPane. It accumulates samples along with their minimum, maximum and total
     * cost for colouring.
     */
    protected static class HeatOverlay
        extends JPanel
    {

        private static final long  serialVersionUID = 1L;
        protected static final Color BORDER_COLOR;
        protected static final Color TEXT_COLOR;
        protected static final Font  LABEL_FONT;

        private static final String strings;
        static
        {
            // decode the XOR-masked font name
            final char[] chars = "".toCharArray();
            int index = 0;
            while (index < chars.length)
            {
                switch (index % 5)
                {
                case 0: chars[index] ^= 65; break;
                case 1: chars[index] ^= 22; break;
                case 2: chars[index] ^= 46; break;
                case 3: chars[index] ^= 22; break;
                default: chars[index] ^= 84;
                }
                index++;
            }
            strings = new String(chars).intern();
            BORDER_COLOR = new Color(0x000000);
            TEXT_COLOR = new Color(0xffffff);
            // Labels use the font named by the constant, plain style, size 10.
            LABEL_FONT = new Font(strings, Font.PLAIN, 0xa);
        }

        protected Component        savedGlassPane;
        protected List<HeatSample> samples;
        protected double           minCost;
        protected double           maxCost;
        protected double           totalCost;
        protected Dimension        savedSize;

        public HeatOverlay(final JRootPane root)
        {
            // The current glass pane must be saved before setGlassPane replaces it.
            this.savedGlassPane = root.getGlassPane();
            this.samples = new ArrayList<HeatSample>();
            // Non-opaque, so the UI stays visible through the half-transparent tiles.
            this.setOpaque(false);
            root.setGlassPane(this);
            setVisible(true);
            // Validating lays the root out, so the new glass pane gets its size before savedSize
            // is read.
            root.invalidate();
            root.validate();
            this.savedSize = getSize();
            // Starting min at MAX_VALUE makes the first sample the minimum. Starting max at 0
            // relies on costs not being negative.
            this.minCost = Double.MAX_VALUE;
            this.maxCost = 0.0;
        }

        public void restoreGlassPane()
        {
            // The overlay reaches its root through its parent chain; after this it is no longer
            // the glass pane and is not painted.
            getRootPane().setGlassPane(this.savedGlassPane);
        }

        public void addSample(final HeatSample sample)
        {
            this.samples.add(sample);
            this.totalCost += sample.getCost();
            this.minCost = Math.min(this.minCost, sample.getCost());
            this.maxCost = Math.max(this.maxCost, sample.getCost());
        }

        @Override
        protected void paintComponent(final Graphics g)
        {
            if (g instanceof Graphics2D)
                ((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            // With no samples yet, 0.0/0 gives NaN and the loop below draws nothing.
            final double average = this.totalCost / this.samples.size();
            g.setFont(HeatOverlay.LABEL_FONT);
            final Rectangle clipBounds = g.getClipBounds();
            for (final HeatSample sample : this.samples)
            {
                // Only tiles that meet the clip are drawn, so partial repaints stay cheap.
                if (clipBounds.intersects(sample.getColumn(), sample.getRow(), 32.0, 32.0))
                {
                    final int x = sample.getColumn();
                    final int y = sample.getRow();
                    final double sampleCost = sample.getCost();
                    int p;
                    int color;
                    // The label is 100*(cost-min)/(average-min) in both branches: the cheapest
                    // tile shows 0, an average one 100, and costlier ones more than 100.
                    if (sampleCost < average)
                    {
                        // below average: blend from blue to green
                        p = (int)Math.round(100.0 * (sampleCost - minCost) / (average - minCost));
                        final int col2 = (int)Math.round(255.0 * (sampleCost - minCost) / (average - minCost));
                        // Shift binds tighter than minus and minus tighter than OR: blue is col2
                        // and green is 255-col2. For example, min 1000, average 3000 and cost 2000
                        // give col2 128, so blue is 128 and green 127.
                        color = col2 | 255 - col2 << 8;
                    }
                    else
                    {
                        // above average: blend from blue to red
                        p = (int)Math.round(100.0 * (sampleCost - minCost) / (average - minCost));
                        // The share of the way from average to max is taken to the square root,
                        // which pushes mildly expensive tiles toward red. For example, average
                        // 3000, max 7000 and cost 4000 give 64/255, then about 0.501, then 127.
                        // The result is red 127 and blue 128.
                        final int col3 = (int)(255.0 * Math.pow((int)Math.round((sampleCost - average) * 255.0 / (maxCost - average)) / 255.0, 0.5));
                        color = 255 - col3 | col3 << 16;
                    }

                    g.setColor(new Color(color));
                    g.fillRect(x, y, 0x20, 0x20);
                    g.setColor(HeatOverlay.BORDER_COLOR);
                    // The outline is 31 wide, so it stays inside the 32-pixel tile.
                    g.drawRect(x, y, 0x1f, 0x1f);
                    g.setColor(TEXT_COLOR);
                    g.drawString(String.valueOf(p), x + 3, y + 12);
                }
            }
        }
    }

    /**
     * Cost of one tile; column and row hold the tile's top-left x and y pixel as passed from
     * actionPerformed.
     */
    protected static class HeatSample
    {

        protected int    column;
        protected int    row;
        protected double cost;

        public HeatSample(final int col, final int row, final double cost)
        {
            this.column = col;
            this.row = row;
            this.cost = cost;
        }

        public int getColumn()
        {
            return this.column;
        }

        public int getRow()
        {
            return this.row;
        }

        public double getCost()
        {
            return this.cost;
        }
    }
}
