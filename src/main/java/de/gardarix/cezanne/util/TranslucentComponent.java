package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * A component that paints its content with an alpha value, as the content of a popup window.
 */
@CodeGroup("cezanne-util")
public abstract class TranslucentComponent extends JComponent {

    private static final long serialVersionUID = 1L;

    protected float alpha;


    protected TranslucentComponent(float alpha) {
        this.alpha = alpha;
    }


    public float getAlpha() {
        return alpha;
    }


    public void setAlpha(float alpha) {
        this.alpha = alpha;
        repaint();
    }


    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            paintTranslucent(g2);
        } finally {
            g2.dispose();
        }
    }


    /**
     * Paint the content; the alpha value is set on the graphics.
     */
    protected abstract void paintTranslucent(Graphics2D g);

}
