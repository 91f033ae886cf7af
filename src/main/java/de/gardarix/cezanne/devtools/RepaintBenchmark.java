/*
 * Times full repaints of the focused window through Swing's RepaintManager and reports a trimmed
 * average. actionPerformed checks the window with accepts, gives samples a fresh list and calls
 * measure, which collects rounds × iterations timings from timeRepaint and then calls report.
 * report trims each round's samples, averages what remains, picks the lowest round mean and
 * publishes it to stdout, the window title and a popup. accepts, prepare, timeRepaint and getLabel
 * are hooks that ResizeBenchmark overrides to measure resizing instead.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.devtools.binding.ValueHolder;
import de.gardarix.cezanne.util.PopupDisplay;
import de.gardarix.cezanne.util.PopupRequest;
import de.gardarix.cezanne.util.log.DurationFormat;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.RepaintManager;

@CodeGroup("cezanne-devtools")
public class RepaintBenchmark extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private static final String[] texts = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("") };

    protected static final Logger log = Logger.getLogger(RepaintBenchmark.class);

    /**
     * Static counter that the other devtools actions read; report raises it by one when
     * ValueHolder.flag is nonzero.
     */
    public static int runCount;

    protected boolean updateTitle = true;

    protected boolean showResult = true;

    /**
     * Samples per round; report also derives its trimming counts from this value.
     */
    protected int iterations;

    protected int rounds;

    /**
     * One list per round holding durations in nanoseconds; trimmed entries are set to null rather
     * than removed.
     */
    protected List<List<Long>> samples;

    /**
     * Defaults to 30 repaints in a single round.
     */
    public RepaintBenchmark() {
        setIterations(30);
        setRounds(1);
    }

    public void setIterations(int iterations) {
        this.iterations = iterations;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Only the window holding keyboard focus is measured; with no focused window the action
        // does nothing.
        Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
        if (window == null) {
            return;
        }
        if (!accepts(window)) {
            return;
        }
        // A new list per run keeps results of an earlier run out of this report.
        samples = new ArrayList<List<Long>>();
        measure(window);
    }

    protected void measure(Window window) {
        int g = RepaintBenchmark.runCount;
        outer: for (int round = 0; round < rounds; round++) {
            // The local list shadows the field and is registered with it before filling, so report
            // sees every round.
            List<Long> samples = new ArrayList<Long>();
            this.samples.add(samples);
            if (g != 0) {
                return;
            }
            for (int i = 0; i < iterations; i++) {
                long duration = timeRepaint(window);
                samples.add(duration);
                if (g != 0) {
                    break outer;
                }
            }
        }
        report(window);
    }

    protected void report(Window window) {
        int g = RepaintBenchmark.runCount;
        prepare(window);
        List<Long> overall = new ArrayList<Long>();
        outer: for (List<Long> samples : this.samples) {
            // With 30 iterations this drops the 3 fastest and then 3 × 8 = 24 slowest samples,
            // leaving 3 to average; below 10 iterations both counts are 0 and nothing is trimmed.
            int size = iterations / 10;
            boolean interrupted = false;
            for (int i = 0; i < size; i++) {
                removeMin(samples);
                if (g != 0) {
                    interrupted = true;
                    break;
                }
            }
            if (!interrupted) {
                size = iterations / 10 * 8;
            }
            for (int i = 0; i < size; i++) {
                removeMax(samples);
                if (g != 0) {
                    continue outer;
                }
            }

            long sum = 0;
            long count = 0;
            for (Long v : samples) {
                if (g != 0) {
                    break;
                }
                if (v != null) {
                    sum += v;
                    count++;
                }
            }
            // Integer division truncates to whole nanoseconds; with zero iterations count stays 0
            // and the long division throws ArithmeticException.
            overall.add(sum / count);
            if (g != 0) {
                break;
            }
        }

        // The best round is the one with the lowest mean.
        long best = Long.MAX_VALUE;
        for (Long v : overall) {
            if (v < best) {
                best = v;
            }
            if (g != 0) {
                break;
            }
        }

        StringBuilder sb = new StringBuilder();
        int sign;
        format: {
            // The per-round means are listed only when there is more than one round; a single
            // round shows just the best value.
            if (overall.size() > 1) {
                sb.append(""); //$NON-NLS-1$

                boolean first = true;
                for (Long value : overall) {
                    if (g != 0) {
                        sign = first ? 1 : 0;
                        break format;
                    }
                    if (!first) {
                        sb.append(texts[5]);
                    }
                    sb.append(DurationFormat.format(value));
                    first = false;
                }
                sb.append(texts[1]);
            }
            sb.append(DurationFormat.format(best));
            sign = Long.signum(best);
        }
        // Converts the best time into repaints per second, for example 4,000,000 ns gives
        // 1,000,000,000 / 4,000,000 = 250; requiring a positive value keeps the division away from
        // zero.
        if (sign > 0) {
            sb.append(texts[5] + (1000000000 / best) + texts[4]);
        }

        String value = sb.toString();

        System.out.println(value);

        if (updateTitle && isFrameOrDialog(window)) {
            String title = getWindowTitle(window);
            if (title == null) {
                title = ""; //$NON-NLS-1$
            }
            String newTitle = title;
            // Everything from the marker text onward is cut off first, so repeated runs replace
            // the previous result in the title instead of appending another one.
            int index = title.indexOf(texts[3]);
            if (index != -1) {
                newTitle = title.substring(0, index);
            }
            newTitle = newTitle + texts[3] + value;
            // Skips the title update when the text would come out the same.
            if (!newTitle.equals(title)) {
                setWindowTitle(window, newTitle);
            }
        }

        if (showResult) {
            PopupDisplay.show(new PopupRequest(null, texts[0] + getLabel() + texts[2] + value, 3000));
        }
        if (ValueHolder.flag != 0) {
            RepaintBenchmark.runCount = g + 1;
        }
    }

    protected String getLabel() {
        return texts[6];
    }

    protected boolean isFrameOrDialog(Window window) {
        return window instanceof Frame || window instanceof Dialog;
    }

    /**
     * Returns null for other window types; report treats null as an empty title.
     */
    protected String getWindowTitle(Window window) {
        if (window instanceof Frame) {
            return ((Frame) window).getTitle();
        } else if (window instanceof Dialog) {
            return ((Dialog) window).getTitle();
        }
        return null;
    }

    protected void setWindowTitle(Window window, String title) {
        if (window instanceof Frame) {
            ((Frame) window).setTitle(title);
            if (runCount == 0) {
                return;
            }
        }
        if (window instanceof Dialog) {
            ((Dialog) window).setTitle(title);
        }
    }

    /**
     * Default hook that accepts every window; a false result makes actionPerformed return before
     * any samples are taken.
     */
    protected boolean accepts(Window window) {
        return true;
    }

    /**
     * Runs at the start of report before trimming; empty by default.
     */
    protected void prepare(Window window) {
    }

    /**
     * Marks the whole window dirty and paints it synchronously on the calling thread, so the
     * measured interval covers the painting itself.
     */
    protected long timeRepaint(Window window) {
        RepaintManager manager = RepaintManager.currentManager(window);
        long startTime = System.nanoTime();

        manager.addDirtyRegion(window, 0, 0, window.getWidth(), window.getHeight());
        manager.paintDirtyRegions();

        return System.nanoTime() - startTime;
    }

    /**
     * Nulls the smallest non-null value instead of removing it, keeping the list size and indexes
     * stable; on ties the first index wins, and an empty or all-null list stays as it is.
     */
    protected void removeMin(List<Long> list) {
        int g = RepaintBenchmark.runCount;
        int index = -1;
        long lowest = Long.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            Long value = list.get(i);
            if (g != 0) {
                return;
            }
            if (value != null && value < lowest) {
                lowest = value;
                index = i;
            }
            if (g != 0) {
                break;
            }
        }

        if (index != -1) {
            list.set(index, null);
        }
    }

    /**
     * Mirror of removeMin for the largest non-null value; averaging in report skips the nulls both
     * methods leave.
     */
    protected void removeMax(List<Long> list) {
        int g = RepaintBenchmark.runCount;
        int index = -1;
        long highest = Long.MIN_VALUE;
        for (int i = 0; i < list.size(); i++) {
            Long value = list.get(i);
            if (g != 0) {
                return;
            }
            if (value != null && value > highest) {
                highest = value;
                index = i;
            }
            if (g != 0) {
                break;
            }
        }

        if (index != -1) {
            list.set(index, null);
        }
    }

    /**
     * Decodes a string constant stored in XOR-masked form.
     */
    private static String decode(String s) {
        // Same position-keyed XOR scheme as the other devtools actions, but with its own five
        // masks.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 67;
                    break;
                default:
                    mask = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

}
