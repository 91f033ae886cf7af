package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Interface for classes that can paint a specific type of components. 
 */
@CodeGroup("cezanne-core")
public interface ComponentPainter {

    /**
     * @param g2d The graphics context to paint to.
     * @param context the context that holds information for the paint operation.
     * @param isDesignTime <code>true</code> if painting at design time.
     * @param paintRecursive <code>true</code> if children are painted recursively.
     * @return <code>true</code> if this was a painter for the component and the
     * 			component was painted. Returns <code>false</code> otherwise.
     * 
     */
    <T extends JComponent> boolean paintComponent(Graphics2D g2d,
                FadingContext<T> context,
                boolean isDesignTime,
                boolean paintRecursive);
}
