package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.net.URL;

/**
 * The URL of a resource with the scale factor it was made for.
 */
@CodeGroup("cezanne-util")
public class ScaledUrl {

    protected final URL url;

    protected final float scale;


    public ScaledUrl(URL url, float scale) {
        this.url = url;
        this.scale = scale;
    }


    public URL getUrl() {
        return url;
    }


    public float getScale() {
        return scale;
    }

}
