package de.gardarix.cezanne.image.filter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneThemeObjectParameterList;
import de.gardarix.cezanne.LocalizedStringMap;
import de.gardarix.cezanne.cache.CezanneCacheKey;
import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.cezanne.painter.Painter2;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

@CodeGroup("cezanne-core")
public class PaintFilter extends AbstractImageFilter
{
  protected int width;
  protected int height;
  protected int imageType;
  protected List<Painter2> painters;

  @Override
  public String getID()
  {
    return lookupStrings[0];
  }

  @Override
  public void setParameters(LocalizedStringMap attributes)
  {
    super.setParameters(attributes);

    this.width = Integer.parseInt(attributes.remove(lookupStrings[3]));
    this.height = Integer.parseInt(attributes.remove(lookupStrings[4]));
    this.imageType = CezanneStrings.isEqual(lookupStrings[1], attributes.remove(lookupStrings[2])) ? BufferedImage.TYPE_INT_RGB
      : BufferedImage.TYPE_INT_ARGB_PRE;
  }

  @Override
  public void addParameters(CezanneThemeObjectParameterList params)
  {
    super.addParameters(params);
    while (params.hasNext())
    {
      if (this.painters == null)
      {
        this.painters = new ArrayList<Painter2>();
      }
      this.painters.add(params.getNext(Painter2.class));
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
    if (this.painters != null)
    {
      for (Painter2 painter : this.painters)
      {
        cacheKey.addParameter(painter);
        if (AbstractImageFilter.debugMode != 0)
        {
          break;
        }
      }
    }
  }

  @Override
  protected ScaledImage applyFilter(CezanneProducedImage image)
  {
    CezanneContext< ? > context = image.getContext();
    float currentScale = image.getScaling().getScale();

    BufferedImage output = context.getImageUtil().createCompatibleBufferedImage(context,
        this.width, this.height, this.imageType);

    if (this.painters == null)
    {
      return new ScaledImage(output, currentScale);
    }
    Graphics2D g = output.createGraphics();
    for (Painter2 painter : this.painters)
    {
      painter.paint(context, g, 0, 0, this.width, this.height);
      if (AbstractImageFilter.debugMode != 0)
      {
        return new ScaledImage(output, currentScale);
      }
    }
    g.dispose();

    return new ScaledImage(output, currentScale);
  }

  private static final transient String[] lookupStrings;

  // decodes the obfuscated string table
  static
  {
    {
      String strings[] = new String[5];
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
          chars[n] = (char) (chars[n] ^ (j % 5 == 0 ? '\f'
            : j % 5 == 1 ? '?'
            : j % 5 == 2 ? 'm'
            : j % 5 == 3 ? '`'
            : '\u0002'));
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
          case 1:
            allStrings = "";
            strings[i++] = s.intern();
            continue;
          case 2:
            allStrings = "";
            strings[i++] = s.intern();
            continue;
          case 3:
            allStrings = "";
            strings[i++] = s.intern();
            continue;
          case 4: {
            strings[i++] = s.intern();
            break;
          }
        }
      }
      while (i < 5);
    }
  }
}
