package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;

/**
 * ScaledContext stores a scale's metrics (factor/ratio/weight) and
 * links back to its {@link CezanneContext}.
 *
 */
@CodeGroup("cezanne-core")
public class ScaledContext<T extends JComponent> 
{
    /**
     * Scale factor.
     */
    protected double factor;
    /**
     * Link to this scale's context.
     */
    protected CezanneContext<T> context;
    /**
     * Scale ratio, in the range [0..1].
     */
    protected double ratio;

    /**
     * Scale weight.
     */
    protected double weight;

    /**
     * ScaleContext constructor.
     *
     * @param factor The scale's factor
     * @param context A link back to our context
     */
    public ScaledContext(double factor, CezanneContext<T> context) 
    {
        this.factor = factor;
        this.context = context;
        this.ratio = 0;
    }

    public double getFactor() 
    {
        return factor;
    }

    public void setFactor(double factor) 
    {
        this.factor = factor;
    }

    public double getRatio() 
    {
        return ratio;
    }

    public void setRatio(double ratio) 
    {
        if (Double.isNaN(ratio) || (ratio < 0) || (ratio > 1)) 
            throw new IllegalArgumentException(ERROR_PREFIX + ratio);

        this.ratio = ratio;
    }

    public double getWeight() 
    {
        return weight;
    }

    public void setWeight(double weight) 
    {
        this.weight = weight;
    }

    public CezanneContext<T> getContext() 
    {
        return context;
    }

    private static final String ERROR_PREFIX = ""; //$NON-NLS-1$
}
