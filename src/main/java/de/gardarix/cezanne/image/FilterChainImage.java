/*
 * Builds an ImageHolder whose producer chain comes from one parameter map, from a list of filter
 * names, or from existing holders. For names, the filter service is loaded once and a copy is
 * configured per name, so the chain runs in array order. filterName keeps the first name, or the
 * first source's name, and getFilterName returns it instead of the base class's null.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.LocalizedStringMap;
import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.theme.CezanneThemeLocator;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

@CodeGroup("cezanne-core")
public class FilterChainImage extends ImageHolder {
	protected String filterName;

	public FilterChainImage(final LocalizedStringMap parameters) {
		filterName = parameters.get(strings[0]);
		// Parameters are set on the copy, not on the instance loadService returns.
		final CezanneImageFilter instance = CezanneServiceLocator.loadService(CezanneImageFilter.class, strings[1]).copy();
		instance.setParameters(parameters);
		parameters.assertEmpty();
		addProducer(instance);
	}

	public FilterChainImage(final CezanneThemeLocator locator, final String... filters) {
		// A null or empty array leaves the chain empty and filterName null.
		if (filters != null && filters.length > 0) {
			final CezanneImageFilter instance = CezanneServiceLocator.loadService(CezanneImageFilter.class, strings[1]);
			final LocalizedStringMap parameters = new LocalizedStringMap(locator);
			// One parameter map is reused, each pass putting its name under the same key before
			// that copy is configured; null names are skipped.
			for (final String filter : filters) {
				if (filter != null) {
					if (filterName == null) {
						filterName = filter;
					}
					final CezanneImageFilter f = instance.copy();
					parameters.put(strings[0], filter);
					f.setParameters(parameters);
					parameters.assertEmpty();
					addProducer(f);
				}
			}
		}
	}

	public FilterChainImage(final CezanneThemeLocator locator, final List<ImageHolder> sources) {
		if (sources != null && !sources.isEmpty()) {
			// The name comes from the first source even when later sources differ; null sources
			// are left out of the chain.
			filterName = sources.get(0).getFilterName();
			for (final ImageHolder source : sources) {
				if (source != null) {
					addProducer(source);
				}
			}
		}
	}

	@Override
	public String getFilterName() {
		return filterName;
	}
	
	private static final String[] strings;
	
	static {
		final String[] encoded = { "", "" };
		final String[] stringArray = new String[encoded.length];
		for (int stringIndex = 0; stringIndex < encoded.length; stringIndex++) {
			final char[] chars = encoded[stringIndex].toCharArray();
			int index = 0;
			// each char is xor-ed with a five-byte key
			while (index < chars.length) {
				final int byte0;
				switch (index % 5) {
				case 0:
					byte0 = 16;
					break;
				case 1:
					byte0 = 115;
					break;
				case 2:
					byte0 = 57;
					break;
				case 3:
					byte0 = 96;
					break;
				default:
					byte0 = 14;
				}
				chars[index] = (char)(chars[index] ^ byte0);
				index++;
			}
			stringArray[stringIndex] = new String(chars).intern();
		}

		strings = stringArray;
	}
}
