/*
 * Base for image filters that turn a source CezanneProducedImage into a filtered ScaledImage,
 * optionally through an image cache. produceImage and produceWithCache only wrap the filter in a
 * DefaultProducedImage. buildCacheKey derives a key from the source image's key plus what
 * populateCacheKey adds, and applyWithCache looks the image's key up and runs the abstract
 * applyFilter on a miss. The per-instance cacheEnabled flag starts from isCacheEnabled and can be
 * changed by setParameters; through getCache it decides whether any cache is used.
 */
package de.gardarix.cezanne.image.filter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneThemeObjectParameterList;
import de.gardarix.cezanne.LocalizedStringMap;
import de.gardarix.cezanne.cache.CezanneCacheKey;
import de.gardarix.cezanne.image.CezanneImageCache;
import de.gardarix.cezanne.image.CezanneImageFilter;
import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.cezanne.image.DefaultProducedImage;
import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Abstract base class for image filters.
 */
@CodeGroup("cezanne-core")
public abstract class AbstractImageFilter implements CezanneImageFilter {
    
    /**
     * Set while the base class is being constructed, before any subclass field initializer runs,
     * so an override of isCacheEnabled sees subclass fields at their default values.
     */
    protected boolean cacheEnabled = isCacheEnabled();
    
    /**
     * Global debug flag.
     */
    public static int debugMode;
    
    /**
     * Returns whether this filter's output may be cached.
     * 
     * @return <code>true</code>, to enable caching by default
     */
    protected boolean isCacheEnabled() {
        return true;
    }
    
    @Override
    public boolean isCacheable() {
        return true;
    }
    
    @Override
    public int getPriority() {
        return 2000;
    }

    @Override
    public CezanneImageFilter copy() {
        return Util.duplicate(this);
    }
    
    @Override
    public void setParent(CezanneImageFilter parent) {
        // Only a null parent is accepted; any other parent throws, with a message made of the
        // class's simple name followed by strings[2].
        if (parent != null) {
            throw new UnsupportedOperationException(getClass().getSimpleName() + strings[2]);
        }
    }
    
    @Override
    public void setParameters(LocalizedStringMap parameters) {
        // Removing the entry consumes it from the map; when the entry is absent, cacheEnabled
        // keeps whatever value it already had.
        String cacheEnabledString = parameters.remove(strings[1]);
        if (cacheEnabledString == null) {
            return;
        }
        // Caching is turned off only when the value equals strings[0] by CezanneStrings.isEqual;
        // any other value that is present turns it on.
        cacheEnabled = !CezanneStrings.isEqual(strings[0], cacheEnabledString);
    }
    
    @Override
    public void addParameters(CezanneThemeObjectParameterList parameterList) {
    }
    
    /**
     * Parses an optional float parameter.
     * 
     * @param string The string to parse
     * @param defaultValue The default value to use if <code>string</code> is <code>null</code>
     * @return The provided value
     * @throws NumberFormatException if <code>string</code> cannot be parsed as a float value.
     */
    protected float parseFloatOrDefault(String string, float defaultValue) throws NumberFormatException {
        // For example, null with default 1 gives 1, "0.5" gives 0.5f, and a non-numeric string
        // throws instead of falling back to the default.
        return string == null ? defaultValue : Float.parseFloat(string);
    }
    
    @Override
    public CezanneProducedImage produceImage(CezanneContext<?> context, CezanneProducedImage sourceImage) {
        return produceWithCache(context, context.getImageCache(), sourceImage);
    }
    
    @Override
    public CezanneProducedImage produceWithCache(
            CezanneContext<?> context, CezanneImageCache cache, CezanneProducedImage sourceImage) {
        // No filtering happens here: the returned DefaultProducedImage just holds this filter, the
        // context, the cache and the source.
        return new DefaultProducedImage(this, context, cache, sourceImage);
    }
    
    /**
     * Builds a filter-specific cache key for a ProducedImage.
     * 
     * @param image The ProducedImage
     * @return A CezanneCacheKey, or <code>null</code> if the filter is not cacheable
     */
    public CezanneCacheKey buildCacheKey(CezanneProducedImage image) {
        CezanneCacheKey parentKey = null;
        
        CezanneProducedImage sourceImage = image.getSource();
        // An image without a source starts a fresh key, but a source that has no key makes this
        // image uncacheable too, because the result depends on that source.
        if (sourceImage != null) {
            parentKey = sourceImage.getCacheKey();
            if (parentKey == null) {
                return null;
            }
        }
        
        CezanneCacheKey ourKey = new CezanneCacheKey();
        if (parentKey != null) {
            // Nesting the source's key chains keys down the pipeline: filter B over filter A's
            // output gets [keyA, B's class, image-util parameter, scale], which changes whenever
            // keyA does.
            ourKey.addParameter(parentKey);
        }
        
        populateCacheKey(image, ourKey);
        return ourKey;
    }
    
    @PrivateAPI
    /**
     * Adds filter-specific elements to a ProducedImage's cache key.
     * 
     * @param image The ProducedImage
     * @param cacheKey The cache key
     */
    protected void populateCacheKey(CezanneProducedImage image, CezanneCacheKey cacheKey) {
        // The class keeps different filter types from sharing a key; the overrides in the color
        // overlay and HSB filters call this first and then append their own settings.
        cacheKey.addParameter(getClass());
        
        CezanneContext<?> context = image.getContext();

        cacheKey.addParameter(context.getImageUtil().getCacheKeyParameter(context));
        cacheKey.addParameter(image.getScaling().getScale());
    }

    public ScaledImage applyWithCache(CezanneProducedImage image) {
        CezanneCacheKey cacheKey = null;
        CezanneImageCache cache = getCache(image);
        
        if (cache != null) {
            cacheKey = image.getCacheKey();
            // Without a key nothing can be looked up or stored, so the cache is dropped and the
            // filter simply runs.
            if (cacheKey == null) {
                cache = null;
            }
        }
        
        ScaledImage cachedImage = null;
        if (cache != null) {
            cachedImage = cache.get(cacheKey);
        }
        
        if (cachedImage == null) {
            // A null from the cache counts as a miss, and the freshly filtered image is stored
            // under the same key for later calls.
            cachedImage = applyFilter(image);
            if (cache != null) {
                cache.put(cacheKey, cachedImage);
            }
        }
        
        return cachedImage;
    }
    
    protected CezanneImageCache getCache(CezanneProducedImage image) {
        // The flag is read on every call, so a change made by setParameters applies to the next
        // applyWithCache.
        return cacheEnabled ? image.getCache() : null;
    }
    
    protected abstract ScaledImage applyFilter(CezanneProducedImage image);
    
    private static final String[] strings;
    
    static {
        strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
    }
    
    // XORs each character with a cyclic five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded values share one String instance.
        return new String(chars).intern();
    }
	
}
