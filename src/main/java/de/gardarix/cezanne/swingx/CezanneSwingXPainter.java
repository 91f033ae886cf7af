package de.gardarix.cezanne.swingx;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.painter.Painter;

/**
 * Dies ist ein Dummy, der nichts zeichnet.
 * 
 * @see Painter
 */
@ReflectionTarget
@CodeGroup("cezanne-swingx")
public class CezanneSwingXPainter implements Painter<JComponent>, UIResource {

    /* (non-Javadoc)
     * @see org.jdesktop.swingx.painter.Painter#paint(java.awt.Graphics2D, java.lang.Object, int, int)
     */
    @Override
    public void paint(Graphics2D g, JComponent object, int width, int height) {
    }

}
