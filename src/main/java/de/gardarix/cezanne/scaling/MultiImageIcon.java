package de.gardarix.cezanne.scaling;

import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * ImageIcon that scales a list of Images to one target size.
 */
@CodeGroup("cezanne-core")
public class MultiImageIcon extends ScalingImageIcon {
	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The images to scale. */
	protected transient List<Image> images;

	/** Target width. */
	protected int width;

	/** Target height. */
	protected int height;

	/** Resource-version. */
	public static class ResourceMultiImageIcon extends MultiImageIcon implements UIResource
	{
		/** serialVersionUID. */
		private static final long serialVersionUID = 1L;

		/** @see MultiImageIcon#MultiImageIcon(JComponent, List, int, int) */
		public ResourceMultiImageIcon(JComponent iconComponent, List<Image> images, int width, int height) {
			super(iconComponent, images, width, height);
		}
	}

	/**
	 * @param iconComponent The component the icon belongs to (optional)
	 * @param images List of images to scale
	 * @param width Target width
	 * @param height Target height
	 */
	public MultiImageIcon(JComponent iconComponent, List<Image> images, int width, int height) {
		super(iconComponent);
		this.images = images;
		this.width = width;
		this.height = height;
		refreshImage(iconComponent);
	}

	@Override
	protected Image createImage(CezanneImageUtil imageUtil, JComponent c) {
		return imageUtil.scaleImages(images, width, height, scale, null);
	}

	/** @param oos Stream to write the images to, wrapped as ImageIcons */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();
		List<ImageIcon> imageWraps = null;
		if (images != null) {
			imageWraps = new ArrayList<ImageIcon>();
			for (Image im : images) {
				ImageIcon img = new ImageIcon(im);
				imageWraps.add(img);
			}
		}
		oos.writeObject(imageWraps);
	}

	/** @param ois Stream to read the wrapped images from */
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException
	{
		ois.defaultReadObject();
		List<ImageIcon> imageWraps = (List<ImageIcon>) ois.readObject();
		if (imageWraps != null) {
			images = new ArrayList<Image>();
			for (ImageIcon imgI : imageWraps) {
				Image img = imgI.getImage();
				images.add(img);
			}
		}
	}

}
