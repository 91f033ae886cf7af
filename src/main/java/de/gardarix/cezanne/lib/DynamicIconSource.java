/*
 * Supplies icons by specifier, either as images already sized in pixels or as URLs from which the
 * factory loads and scales them.
 */
package de.gardarix.cezanne.lib;

import de.gardarix.util.integrated.API;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Image;
import java.net.URL;

/**
 * Quelle fuer DynamicIcon-Bilder.
 */
@API
@CodeGroup("cezanne-lib")
public interface DynamicIconSource {

	/**
	 * Liefert den Specifier des Icons.
	 */
	@API
	public Object getSpecifier();

	/**
	 * Width and height arrive already scaled; returning null makes the factory compose the icon
	 * from the images at getIconLocations.
	 */
	@API
	public Image getIconImage(Object specifier, int width, int height);

	/**
	 * Null URLs are skipped, and an empty result leaves the icon without an image.
	 */
	@API
	public Iterable<URL> getIconLocations(Object specifier);

}
