package de.gardarix.cezanne;

import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.DescriptionBuilder;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.AWTException;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.VolatileImage;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A cache for images. Images are reused instead of being allocated again:
 * <ul>
 * <li>Subsystems which need image references may acquire
 * them and release them after use</li>
 * <li>A large number of allocated images is a potential
 * risk; therefore, allocation is rejected if too many images
 * or too many pixels are allocated</li>
 * <li>When acquiring a volatile image, it is validated against the
 * graphics configuration. When the image is incompatible, it is not
 * put into the cache.</li>
 * </ul>
 * <i>Note: on releasing an image, <u>no</u> code may <u>ever</u> hold an
 * inner reference (like a graphics) of that image, as the image may be
 * handed out again.</i>
 */

@CodeGroup("cezanne-core")
public class ImageCache {

	protected static final Logger log = Logger.getLogger(ImageCache.class);

	private static final String[] STRINGS = decode(new int[] { 70, 25, 56, 104, 18 },
			"", "", "", "");

	/**
	 * Decodes a table of obfuscated strings with the given key.
	 */
	private static String[] decode(int[] key, String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ key[k % 5]);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	protected static class CachedImage {

		private static final String[] STRINGS = decode(new int[] { 112, 103, 35, 66, 1 },
				"", "", "", "");

		// the image is held softly, so the garbage collector may reclaim it

		protected SoftReference<Image>	imageRef;
		protected GraphicsConfiguration	configuration;
		protected int					width;
		protected int					height;
		protected int					transparency;

		public CachedImage(Image image, GraphicsConfiguration pConfiguration,
				int pWidth, int pHeight, int pTransparency) {
			imageRef = new SoftReference<Image>(image);
			configuration = pConfiguration;
			width = pWidth;
			height = pHeight;
			transparency = pTransparency;
		}

		public Image getImage() {
			return imageRef.get();
		}

		public int getArea() {
			return width * height;
		}

		public void flush() {
			Image image = getImage();
			if (image != null) {
				image.flush();
			}
		}

		/**
		 * @return -1 if this image does not match the given parameters, n>=0
		 *         else. If more than one image matches, the image with the
		 *         lowest score should be used (i.e. the smallest, best
		 *         matching).
		 */
		public int matchScore(GraphicsConfiguration pConfiguration, int pWidth,
				int pHeight, int pTransparency) {
			if (!Util.equals(configuration, pConfiguration))
				return -1;
			if (transparency != pTransparency)
				return -1;
			if (width < pWidth || height < pHeight)
				return -1;
			return getArea() - pWidth * pHeight;
		}

		@Override
		public String toString() {
			DescriptionBuilder desc = describe();
			return desc.toString();
		}

		protected DescriptionBuilder describe() {
			DescriptionBuilder desc = new DescriptionBuilder(this);
			desc.append(STRINGS[1], configuration);
			desc.append(STRINGS[2], width);
			desc.append(STRINGS[0], height);
			desc.append(STRINGS[3], transparency);
			return desc;
		}
	}

	protected static class ImageBucket {
		private static final String[] STRINGS = decode(new int[] { 36, 106, 24, 23, 43 },
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");

		protected String name;
		protected int maxCount;
		protected int maxBytes;

		protected LinkedList<CachedImage> available;
		protected LinkedList<CachedImage> inUse;

		protected int availableBytes;
		protected int inUseBytes;

		public ImageBucket(String pName, int pMaxCount, int pMaxBytes) {
			name = pName;
			maxCount = pMaxCount;
			maxBytes = pMaxBytes;
			available = new LinkedList<CachedImage>();
			inUse = new LinkedList<CachedImage>();
		}

		public Image acquire(GraphicsConfiguration pConfiguration, int pWidth,
				int pHeight, int pTransparency) {
			// search for the best matching available image
			CachedImage candidate = null;
			CachedImage cachedImage;
			int candidateWeight = Integer.MAX_VALUE;

			for (Iterator<CachedImage> i = available.listIterator(); i.hasNext();) {
				cachedImage = i.next();
				if (cachedImage.getImage() == null) {
					// this image was garbage collected
					availableBytes -= cachedImage.getArea();
					i.remove();
					logEvent(STRINGS[8], cachedImage);
					cachedImage.flush();
				} else {
					int weight = cachedImage.matchScore(pConfiguration, pWidth, pHeight,
							pTransparency);
					if (weight != -1 && weight < candidateWeight) {
						candidate = cachedImage;
						candidateWeight = weight;
					}
				}
			}
			if (candidate != null) {
				// detected a match. remember and return it.
				available.remove(candidate);
				inUse.add(candidate);
				int im = candidate.getArea();
				availableBytes -= im;
				inUseBytes += im;
				logEvent(STRINGS[16], candidate);
				return candidate.getImage();
			} else {
				logEvent(STRINGS[15], null);
				return null;
			}
		}

		/**
		 * @return true if there is room for an image of the given size.
		 *         Available images are dropped to make room; the new image
		 *         itself is recorded by the <code>store</code> method.
		 */
		public boolean reserve(int size) {
			// as a first step, drop garbage collected entries
			purgeUnused();

			// check that we're not already over the limits
			if (inUse.size() >= maxCount || inUseBytes + size >= maxBytes) {
				logEvent(STRINGS[11], null);
				return false;
			}
			// if the count limit is reached, drop the last available image
			if (inUse.size() + available.size() == maxCount) {
				CachedImage down = available.removeLast();
				availableBytes -= down.getArea();
				logEvent(STRINGS[12], down);
				down.flush();
			}
			// make room if needed
			int total = inUseBytes + availableBytes + size;
			while (total > maxBytes) {
				CachedImage down = available.removeLast();
				availableBytes -= down.getArea();
				total -= down.getArea();
				logEvent(STRINGS[13], down);
				down.flush();
			}
			return true;
		}

		protected void purgeUnused() {
			CachedImage cachedImage = null;
			Image image = null;
			// search for entries in the inUse list which were garbage
			// collected
			Iterator<CachedImage> i = inUse.listIterator();
			while (i.hasNext()) {
				cachedImage = i.next();
				image = cachedImage.getImage();
				if (image == null) {
					inUseBytes -= cachedImage.getArea();
					i.remove();
					log.warn(this, name + STRINGS[14] + cachedImage + "");
					cachedImage.flush();
				}
			}
			// search for entries in the available list which were garbage
			// collected
			for (i = available.listIterator(); i.hasNext();) {
				cachedImage = i.next();
				image = cachedImage.getImage();
				if (image == null) {
					// this image was garbage collected
					availableBytes -= cachedImage.getArea();
					i.remove();
					logEvent(STRINGS[8], cachedImage);
					cachedImage.flush();
				}
			}
		}

		public void store(Image image, GraphicsConfiguration pConfiguration, int pWidth,
				int pHeight, int pTransparency) {
			CachedImage transientImage = new CachedImage(image, pConfiguration, pWidth,
					pHeight, pTransparency);
			inUse.add(transientImage);
			inUseBytes += pWidth * pHeight;
			logEvent(STRINGS[9], transientImage);
		}

		public void releaseImage(Image image) {
			if (image == null)
				return;
			CachedImage cachedImage;
			for (Iterator<CachedImage> i = inUse.listIterator(); i.hasNext();) {
				cachedImage = i.next();
				if (cachedImage.getImage() == null) {
					// this image was garbage collected
					inUseBytes -= cachedImage.getArea();
					i.remove();
					logEvent(STRINGS[8], cachedImage);
					cachedImage.flush();
				} else if (cachedImage.getImage() == image) {
					inUseBytes -= cachedImage.getArea();
					i.remove();
					logEvent(STRINGS[10], cachedImage);
					cachedImage.flush();
					return;
				}
			}
		}

		public void markAvailable(Image image) {
			if (image == null)
				return;
			CachedImage cachedImage;
			for (Iterator<CachedImage> i = inUse.listIterator(); i.hasNext();) {
				cachedImage = i.next();
				if (cachedImage.getImage() == null) {
					// this image was garbage collected
					inUseBytes -= cachedImage.getArea();
					i.remove();
					logEvent(STRINGS[8], cachedImage);
					cachedImage.flush();
				} else if (cachedImage.getImage() == image) {
					inUseBytes -= cachedImage.getArea();
					availableBytes += cachedImage.getArea();
					i.remove();
					available.addFirst(cachedImage);
					logEvent(STRINGS[7], cachedImage);
					return;
				}
			}
		}

		private void logEvent(String event, CachedImage cachedImage) {
			if (log.isDebugEnabled(this)) {
				StringBuffer s = new StringBuffer();
				s.append(name).append(STRINGS[6]);
				s.append(event);
				if (cachedImage != null) {
					s.append(STRINGS[6]).append(cachedImage);
				}
				s.append(STRINGS[2]);
				s.append(STRINGS[4]);
				s.append(STRINGS[5]).append(inUse.size());
				s.append(STRINGS[3]).append(inUseBytes);
				s.append(STRINGS[1]).append(available.size());
				s.append(STRINGS[0]).append(availableBytes);
				log.debug(this, s.toString());
			}
		}
	}

	protected ImageBucket	fallbackCache	= new ImageBucket(STRINGS[1], 50, 10000000);
	protected ImageBucket	imageCache		= new ImageBucket(STRINGS[0], 50, 10000000);

	/**
	 * Returns a volatile image of at least the given size, taken from the
	 * cache or newly created. Returns null if the size is too large, the
	 * cache is full or the image is incompatible.
	 */
	public VolatileImage getVolatileImage(GraphicsConfiguration pConfiguration, int width,
			int height, int transparency) {
		if (!checkSize(width, height)) {
			return null;
		}
		GraphicsConfiguration configuration = defaultConfiguration(pConfiguration);
		VolatileImage volatileImage;

		volatileImage = (VolatileImage) imageCache.acquire(configuration, width, height,
				transparency);
		if (volatileImage != null) {
			int status = volatileImage.validate(configuration);
			if (status == VolatileImage.IMAGE_INCOMPATIBLE) {
				imageCache.releaseImage(volatileImage);
				volatileImage = null;
			}
		}
		if (volatileImage == null) {
			if (!imageCache.reserve(width * height)) {
				return null;
			}
			try {
				volatileImage = configuration.createCompatibleVolatileImage(width, height, null,
						transparency);
				int status = volatileImage.validate(configuration);
				if (status == VolatileImage.IMAGE_INCOMPATIBLE) {
					volatileImage.flush();
					return null;
				}
				// record the new image as in use
				imageCache.store(volatileImage, configuration, width, height,
						transparency);
			} catch (AWTException e) {
				return null;
			}
		}
		return volatileImage;
	}

	public void release(VolatileImage image) {
		imageCache.markAvailable(image);
	}

	// -------------------------------------------------------------------------
	// Helpers

	protected GraphicsConfiguration defaultConfiguration(GraphicsConfiguration candidate) {
		if (candidate != null) {
			return candidate;
		}
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsConfiguration configuration = env.getDefaultScreenDevice()
				.getDefaultConfiguration();
		return configuration;
	}

	protected boolean checkSize(int width, int height) {
		if (width > 16000 || height > 16000) {
			log.debug(this, STRINGS[3] + width + STRINGS[2] + height + "");
			return false;
		}
		return true;
	}
}
