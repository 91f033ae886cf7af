/*
 * Paints one line of text centred in the component, in black 32-point bold sans serif by default,
 * under the alpha composite its translucent base class sets before calling paintTranslucent.
 */
package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * A translucent popup content that shows a text centred in large letters.
 */
@CodeGroup("cezanne-util")
public class LabelComponent extends TranslucentComponent {

    private static final long serialVersionUID = 1L;

    protected String text;


    public LabelComponent(String text, float alpha) {
        super(alpha);
        this.text = text;
        setForeground(Color.BLACK);
        setFont(new Font(Font.SANS_SERIF, Font.BOLD, 32));
    }


    @Override
    protected void paintTranslucent(Graphics2D g) {
        // A null text leaves the component empty.
        if (text == null) {
            return;
        }
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(getFont());
        g.setColor(getForeground());
        FontMetrics metrics = g.getFontMetrics();
        int x = (getWidth() - metrics.stringWidth(text)) / 2;
        // Centres the line box vertically, then adds the ascent because drawString takes the
        // baseline; e.g. height 100, line height 38, ascent 30 gives y = 31 + 30 = 61.
        int y = (getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
        g.drawString(text, x, y);
    }

}
