package de.gardarix.cezanne.util;

import de.gardarix.cezanne.CezanneConfig;
import de.gardarix.util.integrated.CodeGroup;

import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the resources of a theme by path through the Cezanne class loader and keeps what it
 * found, for the configuration that is set.
 */
@CodeGroup("cezanne-util")
public class ConfigCache implements Serializable {

    private static final long serialVersionUID = 1L;

    protected transient CezanneConfig config;

    protected transient Map<String, URL> resources;


    public ConfigCache(CezanneConfig config) {
        this.config = config;
    }


    /**
     * Set the configuration; the resources found so far are forgotten.
     */
    public synchronized void setConfig(CezanneConfig config) {
        this.config = config;
        resources = null;
    }


    /**
     * Return the URL of the resource with the given path, or null if there is none.
     */
    public synchronized URL findResource(String path) {
        if (resources == null) {
            resources = new HashMap<String, URL>();
        }
        if (!resources.containsKey(path)) {
            resources.put(path, CezanneClassLoader.get().getResource(path));
        }
        return resources.get(path);
    }

}
