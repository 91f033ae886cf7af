/*
 * Recolors an image with three theme colors through CezanneColorUtil.applyTriTone. Up to three
 * colors are read in order from the theme parameters into a fixed-size array. getColors resolves
 * them against a context and leaves null in any unset slot. The cache key and the filter both use
 * that resolved array, so the key follows the same colors that are drawn, and the output keeps the
 * source's scale.
 */
package de.gardarix.cezanne.image.filter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneThemeObjectParameterList;
import de.gardarix.cezanne.cache.CezanneCacheKey;
import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.color.CezanneColorUtil;
import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.image.BufferedImage;

@CodeGroup("cezanne-core")
public class TriToneFilter extends AbstractImageFilter
{
  /**
   * Always three slots; slot positions map one to one onto the three color arguments of
   * applyTriTone.
   */
  protected CezanneColor[] colors = new CezanneColor[3];

  @Override
  public String getID()
  {
    return idValue;
  }

  @Override
  public void addParameters(CezanneThemeObjectParameterList params)
  {
    super.addParameters(params);
    for (int i = 0; i < 3; i++)
    {
      // Slots are filled in parameter order, so the first color parameter goes to slot 0.
      this.colors[i] = params.getNext(CezanneColor.class);
      if (AbstractImageFilter.debugMode != 0)
      {
        break;
      }
    }
  }

  @Override
  protected void populateCacheKey(CezanneProducedImage image, CezanneCacheKey cacheKey)
  {
    super.populateCacheKey(image, cacheKey);
    // Each resolved color, including a null for an unset slot, is added in slot order, so the same
    // colors in different slots give different keys.
    for (Color color : getColors(image.getContext()))
    {
      cacheKey.addParameter(color);
      if (AbstractImageFilter.debugMode != 0)
      {
        break;
      }
    }
  }

  /**
   * Builds a new array of the same length on each call, resolving each set color with the given
   * context.
   */
  protected Color[] getColors(CezanneContext< ? > context)
  {
    Color[] colors = new Color[this.colors.length];
    for (int i = 0; i < this.colors.length; i++)
    {
      CezanneColor cezanneColor = this.colors[i];
      if (cezanneColor != null)
      {
        colors[i] = cezanneColor.getColor(context);
      }
      if (AbstractImageFilter.debugMode != 0)
      {
        break;
      }
    }
    return colors;
  }

  @Override
  protected ScaledImage applyFilter(CezanneProducedImage image)
  {
    CezanneContext< ? > context = image.getContext();
    Color[] colors = getColors(context);
    ScaledImage source = image.getSource().getScaledImage();
    // The three resolved colors are passed in slot order to build a new image; the source's scale
    // is carried over unchanged.
    BufferedImage output = CezanneColorUtil.applyTriTone(context.getImageUtil().createImageUtil(context),
        source.getImage(), colors[0], colors[1], colors[2]);
    return new ScaledImage(output, source.getScale());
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
          chars[j] = (char) (chars[j] ^ (i % 5 == 0 ? '9'
            : i % 5 == 1 ? '\u0075'
            : i % 5 == 2 ? '\u007E'
            : i % 5 == 3 ? 'B'
            : 'i'));
          i++;
        }
      }
      while (i < chars.length);
      idValue = new String(chars).intern();
    }
  }
}
