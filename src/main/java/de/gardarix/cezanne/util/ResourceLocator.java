package de.gardarix.cezanne.util;

import de.gardarix.cezanne.scaling.ScaleFactor;
import de.gardarix.cezanne.theme.CezanneThemeLocator;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * Helper instance to locate resources by name.
 */
@CodeGroup("cezanne-core")
public abstract class ResourceLocator {

	/**
	 * Locator backed by a URL
	 */
	@PrivateAPI
	public static class UrlResourceLocator extends ResourceLocator {

		private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode("") };

		protected URL url;

		@PrivateAPI
		public UrlResourceLocator(float scale, URL url) {
			super(scale);
			this.url = url;
		}

		/**
		 * Reverses the XOR masking applied to the string constants of this class.
		 */
		private static String decode(String masked) {
			char[] chars = masked.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 107;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		@Override
		public String toString() {
			return describe().toString();
		}

		protected DescriptionBuilder describe() {
			DescriptionBuilder dsb = new DescriptionBuilder(this);
			dsb.append(strings[0], url);
			return dsb;
		}

		@Override
		public URL resolveUrl(String name) {
			if (name == null) {
				return url;
			}

			try {
				return new URL(url, name);
			} catch (MalformedURLException ex) {
				throw new IllegalArgumentException(strings[3] + name + strings[4] + url + strings[1], ex);
			}
		}

		@Override
		public ResourceLocator resolveRelative(String name) {
			try {
				URL absolute = this.resolveUrl(null);

				if (absolute.getProtocol().equals(strings[2])) {
					// Cut off anything after the last slash before referencing a child resource.
					String stringForm = absolute.toExternalForm();
					int index = Math.max(stringForm.lastIndexOf('/'), stringForm.lastIndexOf('\\'));
					if (index != -1) {
						stringForm = stringForm.substring(0, index + 1);
					}
					absolute = new URL(stringForm);
				}

				return new UrlResourceLocator(scale, new URL(absolute, name));
			} catch (MalformedURLException ex) {
				throw new IllegalArgumentException(strings[3] + name + strings[1], ex);
			}
		}
	}

	/**
	 * Locator resolving paths through a {@link ConfigCache}.
	 */
	@PrivateAPI
	public static class ClassLoaderResourceLocator extends ResourceLocator {

		private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };

		protected String path;

		protected ConfigCache loader;

		/**
		 * Path based ResourceLocator constructor.
		 * 
		 * @param path Path under which resources should be found. If assigned, this should end in a '/'.
		 */
		@PrivateAPI
		public ClassLoaderResourceLocator(float scale, String path) {
			super(scale);
			this.path = path;
		}

		/**
		 * Reverses the XOR masking applied to the string constants of this class.
		 */
		private static String decode(String masked) {
			char[] chars = masked.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 79;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 34;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		@Override
		public void setThemeLocator(CezanneThemeLocator themeLocator) {
			super.setThemeLocator(themeLocator);
			setLoader(this.themeLocator == null ? null : this.themeLocator.getConfigCache());
		}

		public void setLoader(ConfigCache loader) {
			this.loader = loader;
		}

		@Override
		public String toString() {
			return describe().toString();
		}

		protected DescriptionBuilder describe() {
			DescriptionBuilder dsb = new DescriptionBuilder(this);
			dsb.append(strings[3], path);
			return dsb;
		}

		/**
		 * Uses {@link #loader} to do the actual work.
		 */
		@Override
		public URL resolveUrl(String name) {
			String path = name == null ? this.path : this.path + name;
			return loader.findResource(path);
		}

		@Override
		public ResourceLocator resolveRelative(String name) {
			if (name == null) {
				return this;
			}
			try {
				URL absolutePath = new URL(new URL(strings[0] + this.path), name);
				String relativePath = absolutePath.getPath().substring(1);
				return new ClassLoaderResourceLocator(scale, relativePath);
			} catch (Exception ex) {
				throw new IllegalArgumentException(strings[1] + name + strings[2], ex);
			}
		}
	}

	/**
	 * Locator chaining a list of locators, trying them in order and returning the first result found.
	 */
	@PrivateAPI
	public static class ChainedResourceLocator extends ResourceLocator {

		protected ResourceLocator[] locators;

		@PrivateAPI
		public ChainedResourceLocator(ResourceLocator... locators) {
			super(-1);
			this.locators = locators;
			this.scale = computeScale();
		}

		@Override
		public void setThemeLocator(CezanneThemeLocator themeLocator) {
			super.setThemeLocator(themeLocator);
			if (locators != null && locators.length > 0) {
				for (ResourceLocator loc : locators) {
					loc.setThemeLocator(themeLocator);
				}
			}
		}

		protected float computeScale() {
			if (locators == null || locators.length == 0) {
				return -1;
			}
			float commonScale = locators[0].getScale();
			for (int i = 1; i < locators.length; i++) {
				float current = locators[i].getScale();
				if (current != commonScale) {
					commonScale = -1;
					break;
				}
			}
			return commonScale;
		}

		/**
		 * Asks each locator in turn, returning the first non-null URL (if any).
		 */
		@Override
		public URL resolveUrl(String name) {
			if (locators == null || locators.length == 0) {
				return null;
			}
			for (ResourceLocator loc : locators) {
				URL url = loc.resolveUrl(name);
				if (url != null) {
					return url;
				}
			}
			return null;
		}

		@Override
		public ScaledUrl locate(String name, ScaleFactor scale) {
			if (locators == null || locators.length == 0) {
				return null;
			}
			for (ResourceLocator loc : locators) {
				ScaledUrl url = loc.locate(name, scale);
				if (url != null) {
					return url;
				}
			}
			return null;
		}

		@Override
		public ResourceLocator resolveRelative(String name) {
			throw new UnsupportedOperationException();
		}

	}

	/**
	 * Scale-aware locator chaining a list of locators trying them in suitability order. Uses their provided scale
	 * factors to match the requested one (preferring the nearest available scale factor greater than or equal to the
	 * requested scale or the greatest available scale factor less than the requested scale).
	 */
	@PrivateAPI
	public static class MultiScaleResourceLocator extends ChainedResourceLocator {

		protected static final ScaledUrl placeholder = new ScaledUrl(null, 0);

		@PrivateAPI
		public MultiScaleResourceLocator(ResourceLocator... locators) {
			super(locators);
		}

		@Override
		protected float computeScale() {
			return -1;
		}

		@Override
		public ScaledUrl locate(String name, ScaleFactor scaleFactor) {
			if (locators == null || locators.length == 0) {
				return null;
			}
			float scale = scaleFactor.getScale();

			ScaledUrl[] cache = new ScaledUrl[locators.length];

			float nearestBelowScale = 0;
			float nearestAboveScale = Float.MAX_VALUE;
			ScaledUrl nearestBelow = null;
			ScaledUrl nearestAbove = null;

			// search for nearest above scale factor
			for (int i = 0; i < locators.length; ++i) {
				float locScale = measureScale(name, scaleFactor, i, cache);
				if (locScale == 0) { // zero - no match
					continue;
				}
				if (locScale >= scale) {
					// above scale - check for better match
					if (locScale < nearestAboveScale) {
						ScaledUrl url = loadResource(name, scaleFactor, i, cache);
						if (url == null) {
							continue; // resource invalid after all
						}
						nearestAboveScale = locScale;
						nearestAbove = url;
					}
				}
			}

			if (nearestAbove != null) {
				return nearestAbove;
			}

			// now search for greatest below scale factor if no above was found
			for (int i = 0; i < locators.length; ++i) {
				float locScale = measureScale(name, scaleFactor, i, cache);
				if (locScale == 0) { // zero - no match
					continue;
				}
				if (locScale < scale) {
					if (locScale > nearestBelowScale) {
						ScaledUrl url = loadResource(name, scaleFactor, i, cache);
						if (url == null) {
							continue; // resource invalid after all
						}

						nearestBelowScale = locScale;
						nearestBelow = url;
					}
				}
			}

			return nearestBelow;
		}

		protected float measureScale(String name, ScaleFactor scaleFactor, int i, ScaledUrl[] cache) {
			float locScale = locators[i].getScale();
			if (locScale != -1) {
				return locScale;
			}
			ScaledUrl url = loadResource(name, scaleFactor, i, cache);
			if (url == null) {
				return 0;
			}
			return url.getScale();
		}

		protected ScaledUrl loadResource(String name, ScaleFactor scaleFactor, int i, ScaledUrl[] cache) {
			if (cache[i] == null) {
				cache[i] = locators[i].locate(name, scaleFactor);
				if (cache[i] == null) {
					cache[i] = placeholder;
				}
			}
			ScaledUrl url = cache[i];
			return (url == placeholder) ? null : url;
		}

	}

	protected static final Pattern pattern = Pattern.compile(decode(""));

	protected ResourceLocator(float scale) {
		this.scale = scale;
	}

	protected CezanneThemeLocator themeLocator;
	protected float scale;

	/**
	 * Reverses the XOR masking applied to the string constants of this class.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 45;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 17;
				break;
			default:
				key = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public float getScale() {
		return scale;
	}

	public void setThemeLocator(CezanneThemeLocator themeLocator) {
		this.themeLocator = themeLocator;
	}

	public URL getDefaultUrl() {
		return resolveUrl(null);
	}

	public abstract URL resolveUrl(String name);

	/**
	 * Resolves the given resource name to a scaled URL.
	 * 
	 * @param name Name of the resource to resolve.
	 * @return URL for the given name, or {@code null} if no matching URL could be determined.
	 */
	public ScaledUrl locate(String name, ScaleFactor scaleFactor) {
		URL url = resolveUrl(name);
		if (url == null) {
			return null;
		}
		return new ScaledUrl(url, scale);
	}

	/**
	 * Creates and returns a locator for resources that are located relative to the given resource name (removing any
	 * reference to a file from the name, if applicable).<br/>
	 * For the locator just references a folder and does not contain file-specific information, it may return this
	 * locator.
	 */
	public abstract ResourceLocator resolveRelative(String name);
}
