package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.FontMetrics;

/**
 * Metrics view that removes leading: getLeading reports 0 and getHeight subtracts the wrapped
 * leading, so height 15 with leading 2 gives 13.
 */
@CodeGroup("cezanne-core")
public class FontMetricsNoLeading extends FontMetricsWrapper {

    private static final long serialVersionUID = 1L;

    public FontMetricsNoLeading(final FontMetrics metrics) {
        super(metrics);
    }

    @Override
    public int getLeading() {
        return 0;
    }

    @Override
    public int getHeight() {
        // Must use super.getLeading, because this class's own getLeading returns 0.
        return (super.getHeight() - super.getLeading());
    }

}
