package de.gardarix.cezanne.theme.filter.impl;

import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.cezanne.theme.filter.CezanneImageFilterContext;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * An image {@link FilterContext}.<p>
 * 
 */
@CodeGroup("cezanne-core")
public class ImageContext extends FilterContext<ScaledImage> implements CezanneImageFilterContext {

	/** The source URL. Can be {@code null} if unknown! */
	protected URL url;
	
	/**
	 * Creates a new image context.<p>
	 * 
	 * @param theme		The related theme filter.<p>
	 * @param source	The source image.<p>
	 * @param url		The source url of the image.<p> 
	 */
	public ImageContext(BasicThemeFilter theme, ScaledImage source, URL url) {
		super(theme, source);
		this.url = url;
	}

	/**
	 * Returns the source URL. Can be {@code null} if unknown!.<p>
	 * 
	 * @return	The URL or {@code null} if unknown/unavailable.<p>
	 */
	public URL getUrl() {
		return url;
	}
	
	/*
	 * @see de.gardarix.cezanne.theme.filter.impl.FilterContext#refresh()
	 */
	@Override
	protected void refresh() {
		// The revision is recorded before any early return, so a skipped refresh is not retried
		// until the next revision.
		super.refresh();

		// No result until the new one is computed
		filtered = null;
		
		// No source
		if (source == null) {
			return;
		}

		// No image or unloaded
		Image image = source.getImage(); 
		if (image == null) {
			return;
		}
		// With a null observer, an image whose size is not yet known reports -1 and gets no
		// filtered result.
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		if (width <= 0 || height <= 0) {
			return;
		}
			
		// Modify RGB values of the image
		BufferedImage writable = createBuffer(width, height, Transparency.TRANSLUCENT);
		Graphics2D graphics = writable.createGraphics();
		graphics.drawImage(image, 0, 0, null);
		graphics.dispose();
		// Pixels are read row by row with a scan width equal to width, matching the setRGB call
		// below.
		int[] rgb = writable.getRGB(0, 0, width, height, null, 0, width);
		theme.applyFilter(rgb, this);
		writable.setRGB(0, 0, width, height, rgb, 0, width);
		// The source's scale is carried over to the result.
		filtered = new ScaledImage(toCompatibleImage(writable), source.getScale());
	}

	/**
	 * Creates a new image buffer.<p>
	 * 
	 * @param width			The width of the buffer.<p>
	 * @param height		The height of the buffer.
	 * @param transparency	The transparency mode of the buffer.
	 * @return				The compatible buffer.<p><p>
	 */
	protected BufferedImage createBuffer(int width, int height, int transparency) {
		// The buffer is compatible with the default screen device; this lookup throws in a
		// headless environment.
		return GraphicsEnvironment.getLocalGraphicsEnvironment().
				getDefaultScreenDevice().getDefaultConfiguration().
				createCompatibleImage(width, height, transparency);
	}
	
	/**
	 * Converts an image to a toolkit image that is loaded through an {@link ImageIcon}.<p>
	 * 
	 * @param image		The image to convert.<p>
	 * @return			The converted image.<p>
	 */
	protected Image toCompatibleImage(Image image) {
		// Loading through ImageIcon waits until the toolkit image is fully produced, so its size
		// is known on return.
		return new ImageIcon(Toolkit.getDefaultToolkit().createImage(image.getSource())).getImage();
	}
	
}
