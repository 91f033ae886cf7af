/*
 * Estimates a scaled image's memory as width times height times four bytes, and returns 0 for a
 * null image. The dimensions are read through a shared observer. That observer logs a warning on
 * every image update it receives and declines further updates.
 */
package de.gardarix.cezanne.cache;

import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Very rough estimation of a scaled image's memory usage.
 * 
 */
@CodeGroup("cezanne-core")
public class ScaledImageSizer implements SizeEstimator<ScaledImage> {

    protected static final Logger log = Logger.getLogger(ScaledImageSizer.class);
    protected static final ImageObserver observer = new WarningImageObserver();

    @Override
    public long estimateSize(final ScaledImage image) {
        long size = 0;
        if (image != null) {
            // The product is formed in int arithmetic: a 200 x 100 image gives 80000. AWT reports
            // -1 for a dimension that is not yet known, so an image with both sides unknown gives
            // 4.
            size = image.getImage().getWidth(observer) * image.getImage().getHeight(observer) * 4; // assumes 4 bytes per pixel
        }
        return size;
    }

    protected static class WarningImageObserver implements ImageObserver {

        @Override
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
            log.warn(ScaledImageSizer.class, warningMessage);
            // Returning false tells AWT that this observer wants no more updates for the image.
            return false;
        }

        private static final String warningMessage;
        // decodes the stored text
        static {
            // Applies a repeating five-character XOR key to the stored characters and interns the
            // result as the warning text.
            final char[] data = "".toCharArray();
            int i = 0;
            while (i < data.length) {
                switch (i % 5) {
                case 0:
                    data[i] ^= '5';
                    break;
                case 1:
                    data[i] ^= 'e';
                    break;
                case 2:
                    data[i] ^= '`';
                    break;
                case 3:
                    data[i] ^= '(';
                    break;
                default:
                    data[i] ^= 'H';
                }
                i++;
            }
            warningMessage = new String(data).intern();
        }

    }

}
