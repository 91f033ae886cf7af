package de.gardarix.bizlaf;

import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * <p>Description: Class defining access to e.g. icons used by the standard theme 'Cezanne'.</p>
 */
@ReflectionTarget
public class DefaultThemeResources
{

	/**
	 * <p>
	 * Return a resource url.
	 * </p>
	 * 
	 * @param cResource resource name
	 * @return url
	 */
	@ReflectionTarget
	public static URL getResource(String cResource) {
		return DefaultThemeResources.class.getResource(resourcePrefix + cResource);
	}

	/**
	 * <p>
	 * Return an Image object from the classes resource.
	 * </p>
	 * 
	 * @param cResource resource name
	 * @return image
	 */
	@ReflectionTarget
	public static Image getImage(String cResource) {
		return new ImageIcon(getResource(cResource)).getImage();
	}

	private static final String resourcePrefix;
	static
	{
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 114;
					break;
				case 3:
					mask = 63;
					break;
				default:
					mask = 21;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		resourcePrefix = new String(chars).intern();
	}

}
