/*
 * Replaces one theme color with another in an image. Two colors are read in order from the theme
 * parameters: first the color to replace, then its replacement. At filter time both are resolved
 * against the image's context. The composer from getComposer then builds a recolored copy, which
 * is converted to an accelerated image and wrapped with the source's scale. The cache key holds
 * the resolved Color values, so contexts that resolve the same theme colors differently get
 * distinct keys.
 */
package de.gardarix.cezanne.image.filter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneThemeObjectParameterList;
import de.gardarix.cezanne.cache.CezanneCacheKey;
import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

@CodeGroup("cezanne-core")
public class ColorReplaceFilter extends AbstractImageFilter
{
  protected CezanneColor startColor;
  protected CezanneColor endColor;

  @Override
  public String getID()
  {
    return idValue;
  }

  @Override
  public void addParameters(CezanneThemeObjectParameterList params)
  {
    super.addParameters(params);
    // The order matters: the first color parameter is replaced by the second.
    this.startColor = params.getNext(CezanneColor.class);
    this.endColor = params.getNext(CezanneColor.class);
  }

  @Override
  protected void populateCacheKey(CezanneProducedImage image, CezanneCacheKey cacheKey)
  {
    super.populateCacheKey(image, cacheKey);

    CezanneContext< ? > context = image.getContext();
    // Both colors are resolved here with the image's own context, the same one applyFilter uses,
    // so the key matches the colors actually drawn.
    cacheKey.addParameter(this.startColor.getColor(context));
    cacheKey.addParameter(this.endColor.getColor(context));
  }

  @Override
  protected ScaledImage applyFilter(CezanneProducedImage image)
  {
    ScaledImage source = image.getSource().getScaledImage();
    Image sourceImage = source == null ? null : source.getImage();
    // The source is returned untouched when there is nothing to draw, when either color is unset,
    // or when both CezanneColor objects are equal, since swapping a color for itself changes
    // nothing.
    if (source == null
      || sourceImage == null
      || this.startColor == null
      || this.endColor == null
      || this.startColor.equals(this.endColor))
    {
      return source;
    }
    CezanneContext< ? > context = image.getContext();
    Color oldColor = this.startColor.getColor(context);
    Color newColor = this.endColor.getColor(context);

    // If either color resolves to null in this context, no recoloring happens and the original
    // image is wrapped again with the source's scale.
    if (oldColor != null && newColor != null)
    {
      BufferedImage output = getComposer().compose(sourceImage, oldColor, newColor);
      sourceImage = context.getImageUtil().getAcceleratedImage(output);
    }
    return new ScaledImage(sourceImage, source.getScale());
  }

  /**
   * Calls ColorReplacementComposer.create() on every call; a subclass can override this to supply
   * another composer.
   */
  public ColorReplacementComposer getComposer()
  {
    return ColorReplacementComposer.create();
  }

  private static final transient String idValue;

  // decodes the obfuscated id string
  static
  {
    {
      char chars[] = "".toCharArray();
      int i = 0;
      do
      {
        for (int j = 0; j < chars.length; j++)
        {
          chars[j] = (char) (chars[j] ^ (i % 5 == 0 ? '\\'
            : i % 5 == 1 ? 'K'
            : i % 5 == 2 ? '?'
            : i % 5 == 3 ? 'h'
            : '9'));
          i++;
        }
      }
      while (i < chars.length);
      idValue = new String(chars).intern();
    }
  }
}
