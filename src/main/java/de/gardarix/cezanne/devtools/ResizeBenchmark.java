/*
 * Measures how long the focused JFrame takes to settle after its bounds change, reusing
 * RepaintBenchmark's reporting. accepts records the original bounds and four rectangles around
 * them, and measure starts a chain in which applyNextBounds sets the next rectangle and
 * onFrameDone requeues itself through SwingUtilities.invokeLater. Each sample runs from setBounds
 * until the hundredth onFrameDone call, and once the list holds iterations entries report runs.
 * Its prepare override restores the original bounds first. All steps happen on the event dispatch
 * thread and share state through fields instead of parameters.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Measures the effort for resizing the focused window. Works only for a resizable {@link JFrame} whose extended state
 * is {@link Frame#NORMAL}.
 */
@CodeGroup("cezanne-devtools")
public class ResizeBenchmark extends RepaintBenchmark {

    private static final long serialVersionUID = 1L;

    /**
     * Returned by getLabel so the popup names this benchmark.
     */
    private static final String label = decode("");

    /**
     * Kept in a field because the deferred callbacks receive no arguments.
     */
    protected Window window;

    /**
     * Set by accepts, restored by prepare and then cleared; null also marks a rejected window.
     */
    protected Rectangle originalBounds;

    /**
     * Position of the next rectangle in sizes; wraps modulo 4, so the window cycles shrink, widen,
     * grow and heighten.
     */
    protected int index;

    protected List<Rectangle> sizes;

    /**
     * Counts onFrameDone calls since the last setBounds; applyNextBounds resets it to 0.
     */
    protected int frameCount;

    /**
     * Taken immediately before setBounds so the sample includes the resize call itself.
     */
    protected long startTime;

    @Override
    protected String getLabel() {
        return label;
    }

    @Override
    protected boolean accepts(Window window) {
        boolean accepted = false;
        originalBounds = null;
        if (window instanceof JFrame) {
            JFrame frame = (JFrame) window;
            if (frame.isResizable() && frame.getExtendedState() == Frame.NORMAL) {
                originalBounds = frame.getBounds();
                sizes = new ArrayList<Rectangle>();
                // Example for 1000×500 at (0, 0) scaled by 0.8: deltaX = 800 − 1000 = −200, so x =
                // 0 − (−100) = 100 and width = 800; each rectangle stays centred on the original.
                sizes.add(scale(originalBounds, 0.8, 0.8));
                sizes.add(scale(originalBounds, 1.2, 0.8));
                sizes.add(scale(originalBounds, 1.2, 1.2));
                sizes.add(scale(originalBounds, 0.8, 1.2));
                index = 0;
                this.window = window;
                accepted = true;
            }
        }
        return accepted;
    }

    protected Rectangle scale(Rectangle bounds, double mx, double my) {
        int deltaX = (int) Math.round(bounds.width * mx) - bounds.width;
        int deltaY = (int) Math.round(bounds.height * my) - bounds.height;
        // Integer division of an odd delta rounds toward zero, which can shift the centre by one
        // pixel.
        return new Rectangle(bounds.x - (deltaX / 2), bounds.y - (deltaY / 2), bounds.width + deltaX, bounds.height + deltaY);
    }

    @Override
    protected void measure(Window window) {
        // Resizing always collects a single round, so the rounds setting is ignored here.
        samples = new ArrayList<List<Long>>();
        samples.add(new ArrayList<Long>());
        applyNextBounds();
    }

    protected void applyNextBounds() {
        startTime = System.nanoTime();
        window.setBounds(sizes.get(index));
        index = (index + 1) % sizes.size();
        frameCount = 0;
        // The first call raises frameCount to 1, and 99 further deferred calls bring it to 100,
        // where the sample is taken.
        onFrameDone();
    }

    protected void onFrameDone() {
        // Each pass through invokeLater waits behind the events already queued, including the
        // repaint and layout work that the resize posted.
        frameCount++;
        if (frameCount < 100) {
            // defer until the pending events have been processed
            SwingUtilities.invokeLater(new FrameTask());
        } else {
            List<Long> samples = this.samples.get(0);
            samples.add(System.nanoTime() - startTime);
            if (samples.size() < iterations) {
                applyNextBounds();
                if (runCount == 0) {
                    return;
                }
            }
            report(window);
        }
    }

    @Override
    protected void prepare(Window window) {
        // Runs inside report before the numbers are formatted, so the frame is back at its
        // starting bounds when the result appears.
        window.setBounds(originalBounds);
        originalBounds = null;
    }

    /**
     * Decodes a string constant stored in XOR-masked form.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 68;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Inner class so that run reaches the enclosing benchmark's onFrameDone and its fields.
     */
    protected class FrameTask implements Runnable {

        @Override
        public void run() {
            onFrameDone();
        }

    }

}
