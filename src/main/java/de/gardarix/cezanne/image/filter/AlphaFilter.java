package de.gardarix.cezanne.image.filter;

import de.gardarix.cezanne.LocalizedStringMap;
import de.gardarix.cezanne.cache.CezanneCacheKey;
import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-core")
public class AlphaFilter extends AbstractPixelFilter
{
  protected int alpha;

  @Override
  public String getID()
  {
    return lookupStrings[0];
  }

  @Override
  public void setParameters(LocalizedStringMap attributes)
  {
    super.setParameters(attributes);
    this.alpha = toFixed(parseFloatOrDefault(attributes.remove(lookupStrings[1]), 1.0f));
  }

  protected int toFixed(float value)
  {
    return Math.round(value * 256);
  }

  @Override
  protected void populateCacheKey(CezanneProducedImage image, CezanneCacheKey cacheKey)
  {
    super.populateCacheKey(image, cacheKey);
    cacheKey.addParameter((float) this.alpha);
  }

  @Override
  protected int filterPixel(CezanneProducedImage image, int x, int y, int argb)
  {
    // scales the alpha channel by the 8.8 fixed-point factor, keeps the color channels
    return ((((argb >> 24) & 0xFF) * this.alpha) >>> 8) << 24 | (argb & 0xFFFFFF);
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
          chars[n] = (char) (chars[n] ^ (j % 5 == 0 ? '\u0006' : j % 5 == 1 ? '\b' : j % 5 == 2 ? '|' : j % 5 == 3 ? '\u001D' : 'G'));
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
