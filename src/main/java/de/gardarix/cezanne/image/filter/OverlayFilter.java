/*
 * Draws an image from the theme on top of the source image. The overlay path comes from an
 * attribute and is resolved for the current scale through the theme locator. The loaded overlay is
 * kept in transient fields and reloaded only when the scale changes. If the look and feel has a
 * theme filter, the overlay goes through a filter context created once per load. applyWithCache
 * handles a missing source or overlay itself and hands only the case with both images to the base
 * class. Besides the base parameters, the cache key holds only the path.
 */
package de.gardarix.cezanne.image.filter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.LocalizedStringMap;
import de.gardarix.cezanne.cache.CezanneCacheKey;
import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.cezanne.theme.CezanneThemeLocator;
import de.gardarix.cezanne.theme.filter.CezanneFilterContext;
import de.gardarix.cezanne.theme.filter.CezanneThemeFilter;
import de.gardarix.cezanne.util.ScaledUrl;
import de.gardarix.cezanne.scaling.ScaleFactor;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;

@CodeGroup("cezanne-core")
public class OverlayFilter extends AbstractImageFilter
{
  protected CezanneThemeLocator imageLocator;
  protected String imagePath;

  /**
   * Overlay from the last load attempt, valid only for lastScale; null when locating or loading
   * failed.
   */
  protected transient ScaledImage cachedImage;
  /**
   * Set before loading, so a failed load is not retried until the scale changes.
   */
  protected transient boolean loaded;
  /**
   * Starts at 0, so the first call with any nonzero scale goes through the reset branch.
   */
  protected transient float lastScale;
  /**
   * Written by loadOverlay and handed to the theme filter together with the overlay.
   */
  protected transient URL sourceUrl;
  /**
   * Created lazily for the current cachedImage and cleared with it on a scale change.
   */
  protected CezanneFilterContext< ? extends ScaledImage> filterContext;

  @Override
  public String getID()
  {
    return lookupStrings[1];
  }

  @Override
  public void setParameters(LocalizedStringMap attributes)
  {
    super.setParameters(attributes);
    this.imageLocator = attributes.getThemeLocator();
    this.imagePath = attributes.remove(lookupStrings[0]);
  }

  @Override
  protected void populateCacheKey(CezanneProducedImage image, CezanneCacheKey cacheKey)
  {
    super.populateCacheKey(image, cacheKey);
    cacheKey.addParameter(this.imagePath);
  }

  /**
   * With no source the overlay alone is the result, and with no overlay the source is returned.
   * The overlay is fetched first in every case, so even a call without a source may trigger a
   * load.
   */
  @Override
  public ScaledImage applyWithCache(CezanneProducedImage image)
  {
    CezanneProducedImage source = image.getSource();
    ScaledImage sourceScaled = source == null ? null : source.getScaledImage();
    ScaledImage overlayScaled = getFilteredOverlay(image);
    if (sourceScaled == null)
    {
      return overlayScaled;
    }
    if (overlayScaled == null)
    {
      return sourceScaled;
    }
    return super.applyWithCache(image);
  }

  @Override
  protected ScaledImage applyFilter(CezanneProducedImage image)
  {
    CezanneContext< ? > context = image.getContext();
    ScaledImage sourceScaled = image.getSource().getScaledImage();
    Image source = sourceScaled.getImage();

    // The output has the source's size in premultiplied ARGB. The source is drawn first and the
    // overlay then at the origin, so a larger overlay is clipped and a smaller one covers only the
    // top-left area.
    BufferedImage output = context.getImageUtil().createCompatibleBufferedImage(context,
        source.getWidth(null),
        source.getHeight(null), BufferedImage.TYPE_INT_ARGB_PRE);
    Graphics2D g = output.createGraphics();
    g.drawImage(source, 0, 0, null);
    // Fetching the overlay again is cheap at an unchanged scale, because the cached or filtered
    // image is returned without reloading.
    g.drawImage(getFilteredOverlay(image).getImage(), 0, 0, null);
    g.dispose();

    return new ScaledImage(output, sourceScaled.getScale());
  }

  /**
   * Returns the overlay for the image's scale, filtered by the theme filter when one exists, or
   * null when no overlay could be loaded.
   */
  protected ScaledImage getFilteredOverlay(CezanneProducedImage image)
  {
    CezanneContext< ? > context = image.getContext();
    float currentScale = image.getScaling().getScale();
    // a scale change invalidates the loaded overlay
    if (currentScale != this.lastScale)
    {
      this.lastScale = currentScale;
      this.loaded = false;
      this.cachedImage = null;
      this.sourceUrl = null;
      this.filterContext = null;
    }
    if (!this.loaded)
    {
      this.loaded = true;
      this.cachedImage = loadOverlay(image);
    }
    if (this.cachedImage == null)
    {
      return null;
    }
    // If the look and feel has no theme filter, the raw overlay is returned, and creating the
    // context is tried again on the next call.
    if (this.filterContext == null)
    {
      CezanneThemeFilter filter = context.getLookAndFeel().getThemeFilter();
      if (filter != null)
      {
        this.filterContext = filter.createContext(this.cachedImage, this.sourceUrl);
      }
    }
    if (this.filterContext != null)
    {
      return this.filterContext.getFiltered();
    }
    return this.cachedImage;
  }

  /**
   * The locator may return an image made for a different scale than the one requested. In that
   * case it is resized by the ratio of the two scales, and the result is always tagged with the
   * requested scale.
   */
  protected ScaledImage loadOverlay(CezanneProducedImage image)
  {
    CezanneContext< ? > context = image.getContext();
    ScaleFactor scaleFactor = image.getScaling();

    ScaledUrl location = this.imageLocator.getImageLocator().locate(this.imagePath, scaleFactor);
    if (location == null)
    {
      return null;
    }
    this.sourceUrl = location.getUrl();

    CezanneImageUtil util = context.getLookAndFeel().getImageUtil();
    Image image2 = util.loadImage(location.getUrl());

    if (image2 == null)
    {
      return null;
    }
    // Example: an image located at scale 2.0 for a requested 1.0 gives scaling 2, so a 64x64 file
    // becomes 32x32; located at 1.0 for a requested 2.0 gives 0.5, so 32x32 becomes 64x64.
    float scaling = location.getScale() / scaleFactor.getScale();
    if (scaling == 1.0f)
    {
      return new ScaledImage(image2, scaleFactor.getScale());
    }
    int width = image2.getWidth(null);
    int height = image2.getHeight(null);
    // Image.getWidth and getHeight return -1 while the size is not yet known, and no target size
    // can be computed then.
    if (width == -1 || height == -1)
    {
      return null;
    }
    int scaledWidth = Math.round(width / scaling);
    int scaledHeight = Math.round(height / scaling);

    // Rounding can shrink a tiny image to zero pixels, which cannot be drawn.
    if (scaledWidth <= 0 || scaledHeight <= 0)
    {
      return null;
    }
    // Downscaling goes through the image utility; upscaling falls through to the bicubic redraw
    // below.
    if (scaling > 1)
    {
      image2 = util.scaleImage(image2, scaledWidth, scaledHeight, 16);
      if (AbstractImageFilter.debugMode == 0)
      {
        return new ScaledImage(image2, scaleFactor.getScale());
      }
    }

    BufferedImage output = util.createCompatibleBufferedImage(context, scaledWidth, scaledHeight, BufferedImage.TYPE_INT_ARGB_PRE);
    Graphics2D g = output.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    g.drawImage(image2, 0, 0, scaledWidth, scaledHeight, 0, 0, width, height, null);
    g.dispose();
    return new ScaledImage(output, scaleFactor.getScale());
  }

  private static final transient String[] lookupStrings;

  // decodes the obfuscated string table
  static
  {
    {
      String strings[] = new String[2];
      lookupStrings = strings;
      String allStrings = "";
      char[] chars;
      int i = -1;
      do
      {
        String s = allStrings;
        chars = s.toCharArray();
        for (int j = 0, n = 0; n < chars.length; n++)
        {
          chars[n] = (char) (chars[n] ^ (j % 5 == 0 ? '\u001D'
            : j % 5 == 1 ? ' '
            : j % 5 == 2 ? '*'
            : j % 5 == 3 ? '\u001C'
            : 'z'));
          j++;
        }
        s = new String(chars);
        switch (i)
        {
          case -1:
            allStrings = "";
            i = 0;
            strings[i++] = s.intern();
            continue;
          case 1: {
            strings[i++] = s.intern();
            break;
          }
        }
      }
      while (i < 2);
    }
  }
}
