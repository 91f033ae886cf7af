package de.gardarix.cezanne.scaling;

import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * Provides scaling capabilities for a given Icon.
 * 
 */
@CodeGroup("cezanne-core")
public class ComponentScaledIcon extends ScalingImageIcon implements
		ScalableIconProvider
{
	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The Icon to scale. */
	protected Icon icon;

	/** Renderer to create a scaled version of the element. */
	protected ScaledImageRenderer scaler;

	/** The current cached Scale (-1 forces initial update). */
	protected int cachedScale;

	/** Resource-version. */
	public static class ResourceScaledIcon extends ComponentScaledIcon implements
			UIResource
	{
		/** serialVersionUID. */
		private static final long serialVersionUID = 1L;

		/**
		 * @see ComponentScaledIcon#ComponentScaledIcon(ScaledImageRenderer, JComponent, Icon)
		 */
		public ResourceScaledIcon(ScaledImageRenderer scaler, JComponent iconComponent, Icon icon)
		{
			super(scaler, iconComponent, icon);
		}
	}

	/** @param iconComponent The component the icon belongs to (optional) */
	public ComponentScaledIcon(ScaledImageRenderer scaler, JComponent iconComponent, Icon icon) {
		super(iconComponent);
		this.scaler = scaler;
		setIcon(icon);
		cachedScale = -1;
		refreshImage(iconComponent);
	}

	@Override
	public Icon getIcon() {
		return icon;
	}

	/** @param icon to set */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	@Override
	protected boolean updateScale(float newScale) {
		int oldCached = this.cachedScale;
		cachedScale = scaler.getVersion();
		return super.updateScale(newScale) && oldCached == cachedScale;
	}

	@Override
	protected Image createImage(CezanneImageUtil imageUtil, JComponent c) {
		// the current graphics device from the component
		GraphicsConfiguration component_gc = null;
		if (c != null) {
			component_gc = c.getGraphicsConfiguration();
		}

		if (component_gc == null) {
			GraphicsEnvironment local_ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice gs = local_ge.getDefaultScreenDevice();
			component_gc = gs.getDefaultConfiguration();
		}

		// the size to scale the image to
		int w = icon.getIconWidth();
		int h = icon.getIconHeight();

		// the image to scale the original icon to
		Image image = null;

		// the image to scale
		Image scaledImage = null;

		if (icon instanceof ImageIcon) {
			image = ( (ImageIcon) icon ).getImage();
		} else {
			BufferedImage bimg = imageUtil.createCompatibleBufferedImage(
					component_gc, w, h, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g2 = bimg.createGraphics();
			icon.paintIcon(c, g2, 0, 0);
			g2.dispose();
			image = bimg;
		}

		scaledImage = scaler.scale(imageUtil, scale, image, w, h);

		return scaledImage;
	}
}
