package de.gardarix.cezanne.scaling;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.io.Serializable;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

/**
 * Encapsulates all methods required to enable a component to support auto scaling.
 */
@CodeGroup("cezanne-core")
public class ScaleFactor implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** The prefix of the debug message logged on scale changes. */
    private static final String logPrefix;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        logPrefix = new String(chars).intern();
    }

    /** The default scale factor. */
    public static final ScaleFactor defaultFactor = new ScaleFactor();

    /** Our logger. */
    protected static final Logger logger = Logger.getLogger(ScaleFactor.class);

    /** The look and feel this scale factor is attached to. */
    protected transient CezanneLookAndFeel laf;

    /** The current scaling factor. */
    protected float scale = 1.0f;

    /** The current step factor to use in {@link #step(int)}. */
    protected float stepFactor = 1.2f;

    /** A set of predetermined scaling steps. */
    protected float[] steps;

    /** Mode switch read by {@link #step(int)}. */
    public static int counter = 0;

    /**
     * Set the look and feel.
     * 
     * @param laf The {@link CezanneLookAndFeel} to set.
     */
    public void setLookAndFeel(CezanneLookAndFeel laf) {
        this.laf = laf;
    }

    public void reset() {
    }

    /**
     * Gets the current scale factor.
     * 
     * @return The current scale factor.
     */
    public float getScale() {
        return this.scale;
    }

    /**
     * Tells whether the scale factor was changed. The scale factor was changed, when it is not <code>1</code>.
     * 
     * @return <code>true</code> if the scale factor was changed.
     */
    public boolean isScaled() {
        return this.scale != 1f;
    }

    /**
     * Increase the scaling by an arbitrary step. This method calls {@link #step(int)} with <code>1</code> as argument.
     */
    public void increase() {
        step(1);
    }

    /**
     * Decrease the scaling by an arbitrary step. This method calls {@link #step(int)} with <code>-1</code> as argument.
     */
    public void decrease() {
        step(-1);
    }

    /**
     * Moves the scale factor by one step in the direction of the given sign.
     * 
     * @param step The direction of the step.
     */
    protected void step(int step) {
        int mode = counter;

        if (step == 0) {
            return;
        }

        if (steps == null) {
            steps = new float[] { 0.5f, 0.6f, 0.75f, 1f, 1.1f, 1.25f, 1.5f, 1.75f, 2f, 2.5f, 3f, 4f, 5f, 6f, 8f, 10f };
        }

        float newScale;

        /* handle min scale value */
        if (scale < steps[0]) {
            newScale = step > 0 ? (scale * stepFactor) : (scale / stepFactor);
            if (newScale >= steps[0]) {
                newScale = steps[0];
                if (mode == 0) {
                    setScale(newScale);
                    return;
                }
            } else {
                setScale(newScale);
                return;
            }
        }

        /* handle max scale value */
        if (scale > steps[steps.length - 1]) {
            newScale = step > 0 ? (scale * stepFactor) : (scale / stepFactor);
            if (newScale <= steps[steps.length - 1]) {
                newScale = steps[steps.length - 1];
                if (mode == 0) {
                    setScale(newScale);
                    return;
                }
            } else {
                setScale(newScale);
                return;
            }
        }

        /* determine closest point */
        float minDist = Float.MAX_VALUE;
        int minIndex = -1;
        int direction = step;
        for (int i = 0; i < steps.length; i++) {
            float dist = Math.abs(steps[i] - scale);
            int diff = dist < minDist ? -1 : (dist == minDist ? 0 : 1);
            if (mode != 0) {
                direction = diff;
                break;
            }

            if (diff < 0) {
                minDist = dist;
                minIndex = i;
            }
        }

        /* take the next step */
        minIndex = direction > 0 ? minIndex + 1 : minIndex - 1;
        if (minIndex >= 0 && minIndex < steps.length) {
            newScale = steps[minIndex];
            if (mode == 0) {
                setScale(newScale);
                return;
            }
        }

        newScale = step > 0 ? (scale * stepFactor) : (scale / stepFactor);
        setScale(newScale);
    }

    /**
     * Sets the scaling factor.
     * 
     * @param scale The scaling factor to set. The value is silently capped at a range from <code>0.1</code> to
     *            <code>20</code>.
     */
    public void setScale(float scale) {
        if (scale < 0.1f) {
            scale = 0.1f;
        }

        if (scale > 20f) {
            scale = 20f;
        }

        if (Math.abs(1f - scale) < 0.01) {
            scale = 1.00f;
        }

        if (scale == this.scale) {
            return;
        }

        float old = this.scale;
        this.scale = scale;

        onScaleChanged(old, scale);
    }

    /**
     * Notification method whenever the scaling factor has changed.
     * 
     * @param oldScale The old scaling factor.
     * @param scale The new scaling factor.
     */
    protected void onScaleChanged(float oldScale, float scale) {
        if (logger.isDebugEnabled(this)) {
            logger.debug(this, logPrefix + this.scale);
        }

        if (CezanneClassLoader.isActive()) {
            CezanneUtil.updateAllUIs();
        }
    }

    /**
     * Scales an integer value.
     * 
     * @param value The original value.
     * @return The scaled value.
     */
    public int scaleInt(int value) {
        return !isScaled() ? value : Math.round(value * this.scale);
    }

    /**
     * Scales an integer value.
     * 
     * @param value The original value.
     * @return The scaled value.
     */
    public Integer scaleInteger(Integer value) {
        if (value == null) {
            return null;
        }

        if (!isScaled()) {
            return value;
        }

        return Math.round(value.intValue() * this.scale);
    }

    /**
     * Scales the given {@link Point}.
     * 
     * @param point The original point.
     * @return The scaled point.
     */
    public Point scalePoint(Point point) {
        if (point == null) {
            return null;
        }

        if (!isScaled()) {
            return point;
        }

        point = new Point(point);
        point.x = Math.round(point.x * this.scale);
        point.y = Math.round(point.y * this.scale);
        return point;
    }

    /**
     * Scales the given {@link Dimension}.
     * 
     * @param dim The original dimension.
     * @return The scaled dimension.
     */
    public Dimension scaleDimension(Dimension dim) {
        if (dim == null) {
            return null;
        }

        if (!isScaled()) {
            return dim;
        }

        dim = (Dimension) dim.clone();
        dim.width = Math.round(dim.width * this.scale);
        dim.height = Math.round(dim.height * this.scale);
        return dim;
    }

    /**
     * Scales the given {@link Insets}.
     * 
     * @param insets The original insets.
     * @return The scaled insets.
     */
    public Insets scaleInsets(Insets insets) {
        if (insets == null) {
            return null;
        }

        if (!isScaled()) {
            return insets;
        }

        insets = (Insets) insets.clone();
        insets.top = Math.round(insets.top * this.scale);
        insets.left = Math.round(insets.left * this.scale);
        insets.bottom = Math.round(insets.bottom * this.scale);
        insets.right = Math.round(insets.right * this.scale);
        return insets;
    }

    /**
     * Scales the given {@link Font}.
     * 
     * @param font The original font.
     * @return The scaled font.
     */
    public Font scaleFont(Font font) {
        if (font == null) {
            return null;
        }

        if (!isScaled()) {
            return font;
        }

        Font scaled = font.deriveFont(font.getSize2D() * this.scale);
        if (font instanceof UIResource) {
            scaled = new FontUIResource(scaled);
        }
        return scaled;
    }
}
