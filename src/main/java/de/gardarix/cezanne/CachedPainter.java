/*
 * Renders rarely changing graphics once into an offscreen image and copies that image on later
 * paints. Each concrete painter class gets one ImageCache from a static map keyed by the class, so
 * all instances of a class share its entries and its capacity. paintCached looks up an image by
 * graphics configuration, buffer size and parameters. On a miss it creates a buffer through
 * createBuffer, fills it through paintContent and stores it. The image is then handed to
 * drawBuffer. Subclasses supply paintContent and may override createBuffer and drawBuffer.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.cezanne.util.DescriptionBuilder;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclass to render small images (e.g. background for buttons) and other graphical elements which do not change often. The
 * runtime-expense of drawing those elements will be reduced by using proxy-images for rendering.
 * 
 */
@CodeGroup("cezanne-core")
public abstract class CachedPainter {

    /**
     * Bounded list of soft-referenced entries in insertion order, oldest first. The garbage
     * collector may clear entries under memory pressure, and cleared ones are dropped on the next
     * lookup.
     */
    protected static class ImageCache {

        /**
         * One cache key (configuration, size, params) with the image painted for it. The image
         * stays null until putImage fills it.
         */
        protected static class CacheEntry {

            protected GraphicsConfiguration configuration;
            protected int width;
            protected int height;
            protected Object[] params;
            protected Image image;

            private static final String[] LABELS = {
                    decode(""), decode(""), decode(""), decode(""), decode("")
            };

            // string constants are stored XOR-encoded with a rotating key
            private static String decode(String encoded) {
                // The key cycles with period five over the character index, and XOR with the same
                // key restores the input. Interning shares the result with equal string literals.
                char[] chars = encoded.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int key;
                    switch (i % 5) {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 36;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 15;
                        break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                }
                return new String(chars).intern();
            }

            public CacheEntry(GraphicsConfiguration configuration, int width, int height, Object[] params) {
                this.configuration = configuration;
                this.width = width;
                this.height = height;
                this.params = params;
            }

            public void setImage(Image image) {
                this.image = image;
            }

            public Image getImage() {
                return image;
            }

            @Override
            public String toString() {
                return buildDebugInfo().toString();
            }

            protected DescriptionBuilder buildDebugInfo() {
                DescriptionBuilder builder = new DescriptionBuilder(this);
                builder.append(LABELS[0], configuration);
                builder.append(LABELS[2], width);
                builder.append(LABELS[3], height);
                builder.append(LABELS[1], params);
                builder.append(LABELS[4], image);
                return builder;
            }

            /**
             * The int sizes are compared first. Configuration and params then go through
             * Util.equals, so a match means equality as that helper defines it.
             */
            public boolean matches(GraphicsConfiguration configuration, int width, int height, Object[] params) {
                return this.width == width && this.height == height && Util.equals(this.configuration, configuration) && Util
                        .equals(this.params, params);
            }
        }

        /**
         * Must be at least one. With zero, the first miss calls remove(0) on an empty list, which
         * throws IndexOutOfBoundsException.
         */
        private int capacity;
        private List<SoftReference<CachedPainter.ImageCache.CacheEntry>> entries;

        ImageCache(int capacity) {
            this.capacity = capacity;
            entries = new ArrayList<>(capacity);
        }

        /**
         * Only stores the new bound. Entries already held are not trimmed here.
         */
        void setCapacity(int capacity) {
            this.capacity = capacity;
        }

        /**
         * Scans from newest to oldest under the cache's lock, so a removal at index i never skips
         * an unvisited element. Entries whose soft reference was cleared are dropped, and the scan
         * stops at the first match. On a miss a fresh entry with no image is appended, evicting
         * the oldest first when the list is full. For example, with capacity 2 holding A then B, a
         * miss removes A and leaves B and the new entry.
         */
        private CachedPainter.ImageCache.CacheEntry findOrCreateEntry(Object caller, GraphicsConfiguration configuration, int width,
                int height, Object[] params) {
            CachedPainter.ImageCache.CacheEntry result = null;
            synchronized (this) {
                for (int i = entries.size() - 1; i >= 0; i--) {
                    CachedPainter.ImageCache.CacheEntry entry = entries.get(i).get();
                    if (entry == null) {
                        entries.remove(i);
                    } else if (entry.matches(configuration, width, height, params)) {
                        result = entry;
                        break;
                    }
                }
                // No matching entry found: create and cache a new one
                if (result == null) {
                    result = new CachedPainter.ImageCache.CacheEntry(configuration, width, height, params);
                    if (entries.size() == capacity) {
                        entries.remove(0);
                    }
                    entries.add(new SoftReference<>(result));
                }
            }
            return result;
        }

        /**
         * Returns null on a miss, since the entry created then has no image yet. The caller
         * follows with putImage for the same key.
         */
        public Image getImage(Object caller, GraphicsConfiguration configuration, int width, int height, Object[] params) {
            return findOrCreateEntry(caller, configuration, width, height, params).getImage();
        }

        /**
         * Looks the key up again instead of holding the entry. It fills the entry created by the
         * preceding getImage if that soft reference is still set, and otherwise creates a new one.
         */
        public void putImage(Object caller, GraphicsConfiguration configuration, int width, int height, Object[] params,
                Image image) {
            findOrCreateEntry(caller, configuration, width, height, params).setImage(image);
        }
    } // class ImageCache

    /**
     * One cache per painter class. Entries are never removed from the map, and access is guarded
     * by synchronizing on the map itself.
     */
    private static final Map<Object, CachedPainter.ImageCache> caches = new HashMap<>();

    /**
     * A first lookup creates the cache with capacity 1; the CachedPainter constructor then resets
     * it to the requested size.
     */
    private static CachedPainter.ImageCache cacheFor(Object client) {
        synchronized (caches) {
            CachedPainter.ImageCache cache = caches.get(client);
            if (cache == null) {
                cache = new CachedPainter.ImageCache(1);
                caches.put(client, cache);
            }
            return cache;
        }
    }

    /**
     * Every instance reconfigures the shared cache of its class, so the maxCount of the most
     * recently constructed instance applies to all of them.
     */
    public CachedPainter(int maxCount) {
        cacheFor(getClass()).setCapacity(maxCount);
    }

    protected void paintCached(Component c, CezanneImageUtil util, Graphics g, int x, int y, int w, int h, Object... params) {
        // A zero-area buffer cannot be created, since the BufferedImage constructor throws for
        // non-positive sizes.
        if (w <= 0 || h <= 0)
            return;
        Class<?> clazz = getClass();
        GraphicsConfiguration gc = c.getGraphicsConfiguration();
        CachedPainter.ImageCache cache = cacheFor(clazz);
        // Here w and h size the buffer, and they are part of the key. Overrides of drawBuffer
        // decide how the buffer is placed or repeated on g.
        Image img = cache.getImage(clazz, gc, w, h, params);
        int maxAttempt = 3;
        // At most three passes. Each pass validates the image, repaints it if needed and draws it,
        // and loops only when a VolatileImage lost its contents during the draw. attempt becomes
        // 1, then 2, and a third loss ends at 3 without retrying.
        LOOP: for (int attempt = 0;;) {

            boolean repaint = false;
            // Matters only when createBuffer is overridden or the cache returns a VolatileImage;
            // the default createBuffer never creates one. An incompatible image is flushed and
            // replaced below. A restored one is kept but repainted, because its pixels are
            // undefined.
            if (img instanceof VolatileImage) {
                switch (((VolatileImage) img).validate(gc)) {
                case VolatileImage.IMAGE_INCOMPATIBLE:
                    ((VolatileImage) img).flush();
                    img = null;
                    break;
                case VolatileImage.IMAGE_RESTORED:
                    repaint = true;
                    break;
                }
            }
            // Stores the new buffer under the same key before painting, so later calls with this
            // key reuse it.
            if (img == null) {
                img = createBuffer(c, w, h, gc);
                cache.putImage(clazz, gc, w, h, params, img);
                repaint = true;
            }
            if (repaint) {
                // paintContent draws at 0,0 in buffer coordinates. The context is disposed right
                // away because getGraphics creates a new one on each call.
                Graphics buf = img.getGraphics();
                paintContent(c, buf, w, h, params);
                buf.dispose();
            }
            drawBuffer(c, util, g, x, y, w, h, img, params);
            if (img instanceof VolatileImage) {
                if (((VolatileImage) img).contentsLost()) {
                    // Content lost: repaint and retry at most maxAttempt times
                    if (++attempt < maxAttempt)
                        continue LOOP;
                }
            }
            return;
        }
    }

    /**
     * Paints the whole w by h buffer from params. It runs only for a new or restored buffer, so
     * its output must depend on nothing outside the cache key.
     */
    protected abstract void paintContent(Component c, Graphics g, int w, int h, Object[] params);

    /**
     * Copies the buffer unscaled with its top-left at x, y. The w, h and params arguments are
     * unused here but let overrides tile or stretch the buffer.
     */
    protected void drawBuffer(Component c, CezanneImageUtil util, Graphics g, int x, int y, int w, int h, Image img,
            Object[] params) {
        util.drawImage(g, img, x, y, null);
    }

    /**
     * Without a configuration, for example for a component not yet shown, this falls back to an
     * opaque RGB image. Otherwise it uses an opaque image compatible with that configuration.
     */
    protected Image createBuffer(Component c, int w, int h, GraphicsConfiguration gc) {
        if (gc == null) {
            return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        }
        return gc.createCompatibleImage(w, h);
    }
}
