package de.gardarix.cezanne.scaling;

import de.gardarix.cezanne.util.FieldAccessor;
import de.gardarix.cezanne.util.SafeType;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * A generic stroked border that supports scaling.
 */
@CodeGroup("cezanne-core")
public class ScaledStrokeBorder
extends AbstractBorder
implements ScalableBorder {
    private static final long serialVersionUID = 1L;
    
    protected static final SafeType borderType;
    protected static final FieldAccessor<BasicStroke> strokeCache;
    protected static final FieldAccessor<Paint> paintCache;
    
    /**
     * The border this border was derived from.
     */
    protected Border innerBorder;

    /**
     * Provides scale factors.
     */
    protected ScaleFactorProvider scaleProvider;

    /**
     * Unscaled stroke the scaled stroke is derived from.
     */
    protected BasicStroke baseStroke;

    /**
     * Scaled stroke to draw the border with.
     */
    protected BasicStroke scaledStroke;

    /**
     * The last scale factor the border has been scaled to.
     */
    protected float lastScale;

    protected Paint paint;

    /**
     * Creates a new border with the specified stroke and no paint, so the
     * component's foreground is used when painting.
     * The stroke must be specified and won't default.
     *
     * @param stroke the stroke to construct the border from
     * @exception NullPointerException if stroke is {@code null}
     */
    public ScaledStrokeBorder(BasicStroke stroke) {
        this(stroke, null);
    }

    /**
     * Creates a new border with the specified stroke and paint.
     *
     * @param stroke the stroke used to generate the border
     * @param paint the paint used for the border
     * @exception NullPointerException if stroke is {@code null}
     */
    public ScaledStrokeBorder(BasicStroke stroke, Paint paint) {
        if (stroke == null) {
            throw new NullPointerException(lookupStrings[1]);
        }
        this.baseStroke = stroke;
        this.paint = paint;
        initScaleProvider();
    }

    /**
     * Creates a scaling border by deriving all properties from the specified
     * border's values.
     * 
     * @param border the border to wrap
     */
    public ScaledStrokeBorder(Border border) {
        super();
        if (borderType.isInstance(border)) {
            baseStroke = strokeCache.getValue(border);
            paint = paintCache.getValue(border);
        } else if (border instanceof ScaledStrokeBorder) {
            ScaledStrokeBorder scb = (ScaledStrokeBorder)border;
            baseStroke = scb.baseStroke;
            paint = scb.paint;
        } else throw new IllegalArgumentException(lookupStrings[0] + border.getClass().getName());
        setInnerBorder(border);
        initScaleProvider();
    }

    /**
     * Initializes the scale provider.
     */
    protected void initScaleProvider() {
        scaleProvider = ScaleFactorProvider.create(this);
    }

    /**
     * Returns the border this border was derived from.
     *
     * @return the wrapped border, may be {@code null}
     */
    @Override
    public Border getBorder() {
        return innerBorder;
    }

    /**
     * Sets the border this border was derived from.
     *
     * @param innerBorder the wrapped border
     */
    public void setInnerBorder(Border innerBorder) {
        this.innerBorder = innerBorder;
    }


    /**
     * Reinitialises the specified <code>insets</code> object
     * with the insets values for this border.
     * The scale provider is queried for a {@link ScaleFactor}
     * for the supplied <code>component</code>.
     *
     * @param component the component for which the border is being painted
     *
     * @return the reinitialized <code>insets</code> parameter
     *
     * @see javax.swing.border.AbstractBorder#getBorderInsets(Component, Insets)
     */
    @Override
    public Insets getBorderInsets(Component component, Insets insets) {
        updateScale(component);
        int width = (int)Math.ceil(scaledStroke.getLineWidth());
        insets.set(width, width, width, width);
        return insets;
    }

    /**
     * Paints a border around the rectangle given by the parameters passed
     * into this method. This method uses the component's
     * {@code getForeground()} method if the border's paint value is not set.
     *
     * @param component the component for which this border is being painted
     * @param graphics the paint graphics
     */
    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
        updateScale(component);
        float w = scaledStroke.getLineWidth();
        if (w <= 0) return;
        graphics = graphics.create();
        if (graphics instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D)graphics;
            g2.setStroke(scaledStroke);
            Paint paint = this.paint;
            if (paint == null && component != null) paint = component.getForeground();
            g2.setPaint(paint);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.draw(new Rectangle2D.Float(x + w/2, y + w/2, width - w, height - w));
        }
        graphics.dispose();
    }

    /**
     * Scales this border.
     * The scale provider is queried for a {@link ScaleFactor}
     * for the supplied <code>component</code>.
     * 
     * @param component the component for which the border is being painted
     */
    protected void updateScale(Component component) {
        ScaleFactor scale = scaleProvider.getScale(this, component);
        float factor = scale.getScale();
        if (scaledStroke == null || lastScale != factor) {
            scaledStroke = scale.isScaled() ? scaleStroke(baseStroke, factor) : baseStroke;
            lastScale = factor;
        }
    }

    /**
     * Returns a new stroke based on the given stroke and scale.
     *
     * @param stroke the stroke to scale
     * @param scale the scale to use
     * @return the scaled stroke
     */
    protected BasicStroke scaleStroke(BasicStroke stroke, float scale) {
        float w = stroke.getLineWidth() * scale;
        float da[] = stroke.getDashArray();
        if (da != null) {
            for (int i = 0; i < da.length; i ++) {
                da[i] *= scale;
            }
        }
        float dp = stroke.getDashPhase() * scale;
        return new BasicStroke(
            w,
            stroke.getEndCap(),
            stroke.getLineJoin(),
            stroke.getMiterLimit(),
            da,
            dp);
    }
    
    public static boolean isSupportedBorder(Class<? extends Border> borderClass) {
        return borderClass == ScaledStrokeBorder.class ||
               borderClass == borderType.getType();
    }
    
    private static final String[] lookupStrings;
    // decodes the XOR-masked lookup strings
    static {
        String[] ss = new String[5];
        int index = 0;
        int state = -1;
        String encoded = "";
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            for (int i = 0,
                 length = chars.length;
                 i < length; i++) {
                chars[i] ^= i % 5 ==  0 ?  31 :
                            i % 5 ==  1 ?  92 :
                            i % 5 ==  2 ?  57 :
                            i % 5 ==  3 ? 102 : 12;
            }
            String decoded = new String(chars).intern();
            switch (state) {
                case 0:
                    ss[index] = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    ss[index] = decoded;
                    index = 3;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    ss[index] = decoded;
                    index = 4;
                    encoded = "";
                    state = 3;
                    continue;
                case 3:
                    ss[index] = decoded;
                    break decode;
                default:
                    ss[index] = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
            }
        }
        lookupStrings = ss;
        borderType = new SafeType(lookupStrings[3]);
        strokeCache = new FieldAccessor<>(borderType, lookupStrings[4]);
        paintCache = new FieldAccessor<>(borderType, lookupStrings[2]);
    }
}
