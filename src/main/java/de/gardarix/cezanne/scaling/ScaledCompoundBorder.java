package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * A scaled wrapper for
 * {@link javax.swing.border.CompoundBorder CompoundBorder}.
 *
 */
@CodeGroup("cezanne-core")
public class ScaledCompoundBorder
extends CompoundBorder
implements ScalableBorder {
    private static final long serialVersionUID = 1L;

    /**
     * The border this border was derived from.
     */
    protected Border innerBorder;

    /**
     * Creates a compound border with no inside and outside borders.
     */
    public ScaledCompoundBorder() {
        super();
    }

    /**
     * Creates a compound border specifying the insideBorder and
     * outsideBorder objects.
     *
     * @param outsideBorder the outside border object
     * @param insideBorder the inside border object
     */
    public ScaledCompoundBorder(Border outsideBorder, Border insideBorder) {
        super(outsideBorder, insideBorder);
    }

    /**
     * Creates a compound border from the given outside and inside borders
     * that wraps the specified border.
     * 
     * @param border the border to wrap
     * @param outsideBorder the outside border object
     * @param insideBorder the inside border object
     */
    public ScaledCompoundBorder(CompoundBorder border, Border outsideBorder, Border insideBorder) {
        super(outsideBorder, insideBorder);
        setInnerBorder(border);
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
}
