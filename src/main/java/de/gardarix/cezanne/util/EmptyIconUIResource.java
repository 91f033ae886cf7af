package de.gardarix.cezanne.util;

import de.gardarix.cezanne.EmptyIcon;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.plaf.UIResource;

/**
 * An empty icon that the look-and-feel installs, so that it may replace it again.
 */
@CodeGroup("cezanne-util")
public class EmptyIconUIResource extends EmptyIcon implements UIResource {

    private static final long serialVersionUID = 1L;


    public EmptyIconUIResource(int width, int height) {
        super(width, height);
    }

}
