package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * An image icon of the given size whose pixels are all transparent.
 */
@CodeGroup("cezanne-util")
public class BlankImageIcon extends ImageIcon {

    private static final long serialVersionUID = 1L;


    public BlankImageIcon(int width, int height) {
        super(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }

}
