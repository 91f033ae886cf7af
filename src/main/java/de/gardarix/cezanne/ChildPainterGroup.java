package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * {@link ComponentPainter} wrapper for running a chain of child ComponentPainters.
 *
 */
@CodeGroup("cezanne-core")
public class ChildPainterGroup implements ComponentPainter 
{
    protected List<ComponentPainter> children = new ArrayList<ComponentPainter>();

    /**
     * Factory used to instantiate a Cezanne provided painter.
     * 
     *
     */
    public static class Factory
    {
        /**
         * Instantiate a painter
         * 
         * @param lnf lookAndFeel attached to the new chain
         */
        @PrivateAPI
        public ChildPainterGroup create(CezanneLookAndFeel lnf)
        {
            return new ChildPainterGroup(lnf);
        }
    }
    
    public ChildPainterGroup(CezanneLookAndFeel lnf) {
        initialize(lnf);
    }

    protected void initialize(CezanneLookAndFeel lnf) 
    {
        //the order listed is the order the painters are executed
        CezanneFactory cezFactory = lnf.getFactory();
        children.add(cezFactory.create(this, ImageEffectPainter.class));
        children.add(cezFactory.create(this, LayeredImagePainter.class));
    }

    /**
     * Runs the child painters in order until one of them reports that it painted.
     */
    @Override
    public <T extends JComponent> boolean paintComponent(Graphics2D graphics, FadingContext<T> fader,
            boolean before, boolean after) 
    {
        int flag = FadingContext.flipFlag;
        for (ComponentPainter painter : children) 
        {
            boolean didPaint = painter.paintComponent(graphics, fader, before, after);
            
            if(flag != 0)
                return didPaint;
            
            if (didPaint)
                return true;
            
            if(flag != 0)
                break;
        }

        return false;
    }
}
